package com.mivorio.dev660614.app749015;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Reads either a full image, from which a palette is built, or a stream written by
 * PaletteStreamEncoder. The first byte tells them apart.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {

	private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
	private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
	                            com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream input, int width, int height) throws IOException {
		if (!input.markSupported()) {
			// Peeking one byte needs mark and reset, which BufferedInputStream supplies.
			input = new BufferedInputStream(input);
		}

		if (!input.markSupported()) throw new IllegalArgumentException("Cannot peek");
		input.mark(1);
		int magic = input.read();
		// An empty stream reads -1, so it takes the image path, as does any first byte other than
		// 0.
		boolean fullImage = magic != 0;
		input.reset();



		if (fullImage) {
			com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(input, width, height);
			try {
				Bitmap bitmap = bitmapResource.a();
				android.support.v7.d.b palette = (new android.support.v7.d.b.a(bitmap))
						.a()
						.a(PaletteFilters.FIRST_TARGET)
						.a(PaletteFilters.SECOND_TARGET)
						.a(PaletteFilters.THIRD_TARGET)
						.a(PaletteFilters.FOURTH_TARGET)
						.a(PaletteFilters.FIFTH_TARGET)
						.a(PaletteFilters.SIXTH_TARGET)
						.a(PaletteFilters.SEVENTH_TARGET)
						.a(PaletteFilters.EIGHTH_TARGET)
						.b();

				List<?> swatches = palette.a;
				swatches = Collections.unmodifiableList(swatches);
				// An empty swatch list triggers a second build, with builder.a cleared before b()
				// is called.
				if (swatches.isEmpty()) {
					android.support.v7.d.b.a builder = (new android.support.v7.d.b.a(bitmap))
							.a()
							.a(PaletteFilters.FIRST_TARGET)
							.a(PaletteFilters.SECOND_TARGET)
							.a(PaletteFilters.THIRD_TARGET)
							.a(PaletteFilters.FOURTH_TARGET)
							.a(PaletteFilters.FIFTH_TARGET)
							.a(PaletteFilters.SIXTH_TARGET)
							.a(PaletteFilters.SEVENTH_TARGET)
							.a(PaletteFilters.EIGHTH_TARGET);
					builder.a.clear();
					palette = builder.b();
				}

				return new c_2<>(palette);
			} finally {
				// The bitmap resource is released after the palette is built, whether or not
				// building succeeded.
				bitmapResource.c();
			}
		} else {
			// Consumes the 0 byte, so paletteDecoder starts at the payload.
			if (input.read() != 0) throw new IOException("Cannot read palette magic.");
			return paletteDecoder.a(input, width, height);
		}
	}

	@Override
	public com.bumptech.glide.load.b.l a(Object arg0, int arg1, int arg2) throws IOException {
		return decodePalette((InputStream) arg0, arg1, arg2);
	}

	@Override
	public String a() {
		// The simple class name serves as this decoder's identifier string.
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
