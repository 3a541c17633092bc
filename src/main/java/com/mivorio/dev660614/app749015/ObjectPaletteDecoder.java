/*
 * Glide decoder that reads back a Palette stored by Java object serialization of a
 * SerializablePalette, as ObjectPaletteEncoder writes it; width and height are ignored.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectPaletteDecoder implements ResourceDecoder<InputStream, Palette> {
	private static Resource<Palette> readPalette(InputStream in)
			throws IOException {
		// Any failure, including a bad cast or an unknown class, is rethrown as an IOException
		// with the cause kept, so Glide sees one failure type.
		try {
			final ObjectInputStream objectStream = new ObjectInputStream(in);
			final SerializablePalette serialized = (SerializablePalette) objectStream.readObject();
			return new SimpleResource<>(serialized.palette);
		} catch (Exception error) {
			throw new IOException("Cannot read palette", error);
		}
	}

	@Override
	public Resource<Palette> decode(InputStream source, int width, int height) throws IOException {
		return readPalette(source);
	}

	@Override
	public String getId() {
		// The simple class name serves as this decoder's id.
		return ObjectPaletteDecoder.class.getSimpleName();
	}
}
