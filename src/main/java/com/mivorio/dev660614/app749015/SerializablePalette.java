/*
 * Makes a support-library Palette serializable through custom writeObject and readObject. Swatches
 * are written as color and population pairs, and targets as string keys built from their tuning
 * values. Reading builds a Palette.Builder from those swatches, maps each key back to a Target
 * through keyMap, and generates the palette again.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {
	/**
	 * Keys the six built-in targets and the eight PaletteFilters targets by their settings; if two
	 * targets have identical settings they share a key, and the later put wins.
	 */
	private static final Map<String, Target> keyMap;

	static {
		keyMap = new HashMap<>();
		keyMap.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
		keyMap.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		keyMap.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		keyMap.put(swatchKey(Target.MUTED), Target.MUTED);
		keyMap.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
		keyMap.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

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
	 * Package-private so that ObjectPaletteDecoder can read it after deserializing. Palette is not
	 * Serializable: writeObject and readObject carry its swatches and target keys instead.
	 */
	transient Palette palette;

	public SerializablePalette(Palette palette) {
		this.palette = palette;
	}

	/**
	 * The field order is fixed and must match between writing and reading, since readObject looks
	 * up the whole string in keyMap.
	 */
	private static String swatchKey(Target swatch) {
		StringBuilder result = new StringBuilder();
		result.append(swatch.isExclusive());
		result.append("_").append(swatch.getPopulationWeight());
		result.append("_").append(swatch.getLightnessWeight());
		result.append("_").append(swatch.getMinimumLightness());
		result.append("_").append(swatch.getTargetLightness());
		result.append("_").append(swatch.getMaximumLightness());
		result.append("_").append(swatch.getSaturationWeight());
		result.append("_").append(swatch.getMinimumSaturation());
		result.append("_").append(swatch.getTargetSaturation());
		result.append("_").append(swatch.getMaximumSaturation());
		return result.toString();
	}

	/**
	 * Writes each swatch as rgb and population, then the key of each target in order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Each list is preceded by its count so readObject knows how many entries follow;
		// defaultWriteObject is not called, so the stream holds only these values.
		List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (Target target : targets) {
			out.writeUTF(swatchKey(target));
		}
	}

	/**
	 * Rebuilds the palette from the written swatches, scoring them against the targets that keyMap
	 * gives for the written keys.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		List<Palette.Swatch> swatches = new ArrayList<>();
		// Reads in the order written; Java evaluates arguments left to right, so the first readInt
		// is the rgb and the second the population.
		for (int i = in.readInt(); i > 0; i--) {
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		// clearTargets drops the builder's default targets so only the written ones are scored,
		// and building from swatches skips any bitmap work.
		Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
		for (int i = in.readInt(); i > 0; i--) {
			builder.addTarget(keyMap.get(in.readUTF()));
		}
		// Assigned here because the field is transient and the constructor does not run during
		// deserialization.
		palette = builder.generate();
	}
}
