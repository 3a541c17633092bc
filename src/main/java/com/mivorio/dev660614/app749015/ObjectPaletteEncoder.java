package com.mivorio.dev660614.app749015;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectPaletteEncoder implements com.bumptech.glide.load.f {
	/**
	 * Writes the palette wrapped in SerializablePalette. The stream is flushed but left open for
	 * the caller.
	 */
	private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
		final SerializablePalette serialized = new SerializablePalette(data.a());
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
	public String a() {
		return ObjectPaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean a(Object arg0, OutputStream arg1) {
		return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) arg0, arg1);
	}
}
