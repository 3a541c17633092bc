/*
 * Decodes a bitmap from a stream, downsampled by a power of two so neither side exceeds 1024
 * pixels or the static maxWidth and maxHeight when those are positive. It reads the bounds first,
 * then rewinds and decodes the pixels.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

final public class SampledBitmapDecoder {
	static int maxWidth;
	static int maxHeight;

	/**
	 * Doubles the sample size until both scaled sides fit; a 3000x2000 image against 1024 tries 2
	 * (1500x1000, still too wide), then 4 (750x500), and returns 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// A limit of zero or less is ignored; a positive limit can only lower the request.
		if (maxWidth > 0) reqWidth = Math.min(reqWidth, maxWidth);
		if (maxHeight > 0) reqHeight = Math.min(reqHeight, maxHeight);

		if (height > reqHeight || width > reqWidth) {
			while ((height / inSampleSize) > reqHeight
					|| (width / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampled(InputStream input) {
// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stream must support mark and reset; the largest mark limit lets the bounds pass read
		// any amount before rewinding.
		input.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(input, null, options);
		options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

		options.inJustDecodeBounds = false;
		try {
			input.reset();
		} catch (IOException ignore) {
		}

		return BitmapFactory.decodeStream(input, null, options);
	}

}
