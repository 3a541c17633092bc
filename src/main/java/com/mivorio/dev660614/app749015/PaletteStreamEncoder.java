package com.mivorio.dev660614.app749015;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder {

	private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

	public PaletteStreamEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	/**
	 * The leading 0 must stay in step with PaletteStreamDecoder, which treats any other first byte
	 * as image data.
	 */
	private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
		try {
			os.write(0); // Magic byte for palette
			return paletteEncoder.encode(data, os);
		} catch (IOException e) {
			// If writing either the marker or the payload fails, the result is false instead of an
			// exception.
			return false;
		}
	}

	@Override
	public String getId() {
		return PaletteStreamEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(Object arg0, OutputStream arg1) {
		return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) arg0, arg1);
	}
}
