package com.mivorio.dev660614.app749015;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectPaletteEncoder implements com.bumptech.glide.load.ResourceEncoder {
	/**
	 * Writes the palette wrapped in SerializablePalette. The stream is flushed but left open for
	 * the caller.
	 */
	private static boolean writePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
		final SerializablePalette serialized = new SerializablePalette(data.get());
		boolean result = false;
		// An IOException yields false, and any bytes already written remain in os.
		try {
			final ObjectOutputStream objectStream = new ObjectOutputStream(os);
			objectStream.writeObject(serialized);
			objectStream.flush();
			result = true;
		} catch (IOException error) {
			result = false;
		}
		return result;
	}

	@Override
	public String getId() {
		return ObjectPaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(Object arg0, OutputStream arg1) {
		return writePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) arg0, arg1);
	}
}
