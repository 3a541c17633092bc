package com.mivorio.dev660614.app749015;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.f {

	private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

	public PaletteStreamEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	/**
	 * The leading 0 must stay in step with PaletteStreamDecoder, which treats any other first byte
	 * as image data.
	 */
	private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
		try {
			os.write(0); // Magic byte for palette
			return paletteEncoder.a(data, os);
		} catch (IOException e) {
			// If writing either the marker or the payload fails, the result is false instead of an
			// exception.
			return false;
		}
	}

	@Override
	public String a() {
		return PaletteStreamEncoder.class.getSimpleName();
	}

	@Override
	public boolean a(Object arg0, OutputStream arg1) {
		return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) arg0, arg1);
	}
}
