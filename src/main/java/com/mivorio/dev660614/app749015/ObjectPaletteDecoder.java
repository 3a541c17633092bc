package com.mivorio.dev660614.app749015;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectPaletteDecoder implements com.bumptech.glide.load.e {
	/**
	 * Reads one SerializablePalette by Java serialization. Width and height are ignored.
	 */
	private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream in)
			throws IOException {
		// Any failure, including a wrong or unknown class, is rethrown as IOException with the
		// cause kept.
		try {
			final ObjectInputStream objectStream = new ObjectInputStream(in);
			final SerializablePalette serialized = (SerializablePalette) objectStream.readObject();
			return new c_2<>(serialized.palette);
		} catch (Exception error) {
			throw new IOException("Cannot read palette", error);
		}
	}

	@Override
	public com.bumptech.glide.load.b.l a(Object arg0, int arg1, int arg2) throws IOException {
		return readPalette((InputStream) arg0);
	}

	@Override
	public String a() {
		return ObjectPaletteDecoder.class.getSimpleName();
	}
}
