package com.mivorio.dev660614.app749015;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a palette for Java serialization. Being static, keyMap is not written with it.
 */
final class SerializablePalette implements Serializable {
	private static final Map<String, android.support.v7.d.c> keyMap;

	static {
		// Built once when the class loads. If two targets produce equal keys, only the later entry
		// remains.
		keyMap = new HashMap<>();
		keyMap.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
		keyMap.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
		keyMap.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
		keyMap.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
		keyMap.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
		keyMap.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

		keyMap.put(swatchKey(PaletteFilters.FIRST_TARGET), PaletteFilters.FIRST_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SECOND_TARGET), PaletteFilters.SECOND_TARGET);
		keyMap.put(swatchKey(PaletteFilters.THIRD_TARGET), PaletteFilters.THIRD_TARGET);
		keyMap.put(swatchKey(PaletteFilters.FOURTH_TARGET), PaletteFilters.FOURTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.FIFTH_TARGET), PaletteFilters.FIFTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SIXTH_TARGET), PaletteFilters.SIXTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SEVENTH_TARGET), PaletteFilters.SEVENTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.EIGHTH_TARGET), PaletteFilters.EIGHTH_TARGET);

	}

	/**
	 * Package-private so that ObjectPaletteDecoder can read it after deserializing.
	 */
	android.support.v7.d.b palette;

	public SerializablePalette(android.support.v7.d.b palette) {
		this.palette = palette;
	}

	/**
	 * Joins the fields with "_" in this fixed order. Reordering them changes every key stored in
	 * keyMap.
	 */
	private static String swatchKey(android.support.v7.d.c swatch) {
		StringBuilder result = new StringBuilder();
		result.append(swatch.j);
		result.append("_").append(swatch.i[2]);
		result.append("_").append(swatch.i[1]);
		result.append("_").append(swatch.h[0]);
		result.append("_").append(swatch.h[1]);
		result.append("_").append(swatch.h[2]);
		result.append("_").append(swatch.i[0]);
		result.append("_").append(swatch.g[0]);
		result.append("_").append(swatch.g[1]);
		result.append("_").append(swatch.g[2]);
		return result.toString();
	}
}
