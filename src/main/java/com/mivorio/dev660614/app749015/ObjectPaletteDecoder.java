package com.mivorio.dev660614.app749015;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {
	/**
	 * Reads one SerializablePalette by Java serialization. Width and height are ignored.
	 */
	private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(InputStream in)
			throws IOException {
		// Any failure, including a wrong or unknown class, is rethrown as IOException with the
		// cause kept.
		try {
			final ObjectInputStream objectStream = new ObjectInputStream(in);
			final SerializablePalette serialized = (SerializablePalette) objectStream.readObject();
			return new SimpleResource<>(serialized.palette);
		} catch (Exception error) {
			throw new IOException("Cannot read palette", error);
		}
	}

	@Override
	public com.bumptech.glide.load.engine.Resource decode(Object arg0, int arg1, int arg2) throws IOException {
		return readPalette((InputStream) arg0);
	}

	@Override
	public String getId() {
		return ObjectPaletteDecoder.class.getSimpleName();
	}
}
