/*
 * Glide encoder that writes a single 0 byte and then lets the wrapped encoder write the palette,
 * producing the leading zero by which PaletteStreamDecoder tells stored palettes from images.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteStreamEncoder implements ResourceEncoder<Palette> {

	private final ResourceEncoder<Palette> paletteEncoder;

	public PaletteStreamEncoder(ResourceEncoder<Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean encodePalette(Resource<Palette> data, OutputStream os) {
		try {
			// An IOException while writing the marker yields false; otherwise the wrapped
			// encoder's own result is returned unchanged.
			os.write(0); // Magic byte for palette
			return paletteEncoder.encode(data, os);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getId() {
		return PaletteStreamEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(Resource<Palette> data, OutputStream os) {
		return encodePalette(data, os);
	}
}
