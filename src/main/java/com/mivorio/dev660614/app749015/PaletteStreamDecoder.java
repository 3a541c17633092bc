/*
 * Glide decoder that reads a Palette from either an encoded image or a stored palette, peeking at
 * the first byte to choose. A 0 byte marks data written by PaletteStreamEncoder, which goes to the
 * palette decoder after that byte is consumed; anything else is decoded as a bitmap, and a palette
 * is generated from it with eight PaletteFilters targets. Both inner decoders come from the
 * constructor.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class PaletteStreamDecoder implements ResourceDecoder<InputStream, Palette> {

	private final ResourceDecoder<InputStream, Palette> paletteDecoder;
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
	                            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	/**
	 * Mark and reset are needed so the first byte can be read and then pushed back; a
	 * BufferedInputStream wrapper provides them.
	 */
	private Resource<Palette> decodePalette(InputStream input, int width, int height) throws IOException {
		if (!input.markSupported()) {
			input = new BufferedInputStream(input);
		}

		if (!input.markSupported()) throw new IllegalArgumentException("Cannot peek");
		input.mark(1);
		// At end of stream read returns -1, which is non-zero, so an empty stream takes the bitmap
		// path.
		int magic = input.read();
		boolean fullImage = magic != 0;
		input.reset();



		if (fullImage) {
			// The requested width and height go through to the bitmap decoder unchanged.
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(input, width, height);
			try {
				Bitmap bitmap = bitmapResource.get();
				Palette palette = (new Palette.Builder(bitmap))
						.clearTargets()
						.addTarget(PaletteFilters.FIRST_TARGET)
						.addTarget(PaletteFilters.SECOND_TARGET)
						.addTarget(PaletteFilters.THIRD_TARGET)
						.addTarget(PaletteFilters.FOURTH_TARGET)
						.addTarget(PaletteFilters.FIFTH_TARGET)
						.addTarget(PaletteFilters.SIXTH_TARGET)
						.addTarget(PaletteFilters.SEVENTH_TARGET)
						.addTarget(PaletteFilters.EIGHTH_TARGET)
						.generate();

				List<?> swatches = palette.getSwatches();
				swatches = Collections.unmodifiableList(swatches);
				// An empty swatch list triggers a second build, with the filters cleared before generate()
				// is called.
				if (swatches.isEmpty()) {
					Palette.Builder builder = (new Palette.Builder(bitmap))
							.clearTargets()
							.addTarget(PaletteFilters.FIRST_TARGET)
							.addTarget(PaletteFilters.SECOND_TARGET)
							.addTarget(PaletteFilters.THIRD_TARGET)
							.addTarget(PaletteFilters.FOURTH_TARGET)
							.addTarget(PaletteFilters.FIFTH_TARGET)
							.addTarget(PaletteFilters.SIXTH_TARGET)
							.addTarget(PaletteFilters.SEVENTH_TARGET)
							.addTarget(PaletteFilters.EIGHTH_TARGET);
					// The Palette library's default filter drops near-black and near-white colors,
					// so an image made only of those would otherwise yield no swatches.
					builder.clearFilters();
					palette = builder.generate();
				}

				return new SimpleResource<>(palette);
			} finally {
				// The bitmap is needed only to build the palette, so it is recycled in finally
				// whether generation succeeds or throws.
				bitmapResource.recycle();
			}
		} else {
			// This read consumes the marker byte that reset pushed back, so the palette decoder
			// starts at the serialized data.
			if (input.read() != 0) throw new IOException("Cannot read palette magic.");
			return paletteDecoder.decode(input, width, height);
		}
	}

	@Override
	public Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
		return decodePalette(source, width, height);
	}

	@Override
	public String getId() {
		// The simple class name serves as this decoder's id.
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
