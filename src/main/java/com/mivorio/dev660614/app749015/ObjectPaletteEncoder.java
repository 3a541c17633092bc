/*
 * Glide encoder that wraps a Palette in SerializablePalette and writes it with Java object
 * serialization, the counterpart of ObjectPaletteDecoder.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ObjectPaletteEncoder implements ResourceEncoder<Palette> {
	private static boolean writePalette(Resource<Palette> data, OutputStream os) {
		final SerializablePalette serialized = new SerializablePalette(data.get());
		boolean result = false;
		try {
			final ObjectOutputStream objectStream = new ObjectOutputStream(os);
			objectStream.writeObject(serialized);
			// Flushing pushes buffered object data into os before success is reported; os is not
			// closed and stays with the caller, and any IOException yields false instead of
			// propagating.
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
	public boolean encode(Resource<Palette> data, OutputStream os) {
		return writePalette(data, os);
	}
}
