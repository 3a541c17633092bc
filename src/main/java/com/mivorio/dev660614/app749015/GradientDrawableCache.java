/*
 * Builds a vertical gradient drawable once and reuses it from a small LRU cache under one fixed
 * integer key. The color stops are fixed when the drawable is built, while the shader factory
 * builds a new LinearGradient sized to the drawable's bounds on each resize.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableCache {
	/**
	 * Holds up to 10 entries, though only one key is used here.
	 */
	private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

	public static Drawable getShadowDrawable() {
		final int key = -1526726204;
		Drawable drawable = cache.get(key);
		if (drawable == null) {
			// Evaluates to 12 color stops.
			final int size = Math.max(12, 2);
			final PaintDrawable paintDrawable = new PaintDrawable();
			paintDrawable.setShape(new RectShape());
			final float startX = 0;
			final float startY = 0;
			final float endX = 0;
			final float endY = 1;
			final float power = 3;
			final int[] colors = new int[size];
			final int c = -452984832;
			final int r = Color.red(c);
			final int g = Color.green(c);
			final int b = Color.blue(c);
			final int a = Color.alpha(c);
			for (int i = 0; i < size; ++i) {
				// x runs evenly from 0 to 1 across the stops; stop 6 of 12 gives 6/11 ≈ 0.545,
				// cubed ≈ 0.162, so that stop gets about 16% of the base alpha, and alpha rises
				// steeply toward the bottom.
				final float x = i * 1.0f / (size - 1);
				final float s = Math.max(0.0f, Math.min(1.0f, (float) Math.pow(x, power)));
				colors[i] = Color.argb((int) (s * a), r, g, b);
			}
			// Coordinates are fractions of the bounds, so y runs from 0 to the full height with no
			// horizontal change; null positions spread the stops evenly and CLAMP repeats the end
			// colors outside.
			paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
				@Override
				public Shader resize(int width, int height) {
					LinearGradient gradient = new LinearGradient(
							width * startX,
							height * startY,
							width * endX,
							height * endY,
							colors,
							null,
							Shader.TileMode.CLAMP
					);
					return gradient;
				}
			});

			drawable = paintDrawable;
			cache.put(key, drawable);
		}
		return drawable;
	}
}
