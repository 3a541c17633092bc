/*
 * Builds the eight fixed targets once, at class load, each from a lightness centre and a
 * saturation centre.
 */
package com.mivorio.dev660614.app749015;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets: four lightness bands, each vibrant and muted. Each differs from the
 * others and from the default targets, so SerializablePalette can tell them apart by key.
 */
final class PaletteFilters {
	static final Target FIRST_TARGET = build(0.2f, 0.8f);
	static final Target SECOND_TARGET = build(0.2f, 0.3f);
	static final Target THIRD_TARGET = build(0.4f, 0.8f);
	static final Target FOURTH_TARGET = build(0.4f, 0.3f);
	static final Target FIFTH_TARGET = build(0.6f, 0.8f);
	static final Target SIXTH_TARGET = build(0.6f, 0.3f);
	static final Target SEVENTH_TARGET = build(0.8f, 0.8f);
	static final Target EIGHTH_TARGET = build(0.8f, 0.3f);

	/**
	 * Lightness gets a window of 0.1 either side and saturation 0.3 below and 0.2 above. For
	 * example, build(0.2f, 0.8f) accepts lightness 0.1 to 0.3 and saturation 0.5 to 1.0, while the
	 * 0.3 saturation targets accept 0.0 to 0.5. Neighbouring lightness windows meet at their
	 * edges: 0.3 ends the first window and starts the third.
	 */
	private static Target build(float lightness, float saturation) {
		return new Target.Builder()
				.setMinimumLightness(lightness - 0.1f)
				.setTargetLightness(lightness)
				.setMaximumLightness(lightness + 0.1f)
				.setMinimumSaturation(saturation - 0.3f)
				.setTargetSaturation(saturation)
				.setMaximumSaturation(saturation + 0.2f)
				.build();
	}
}
