/*
 * Sets a loaded bitmap on an ImageView only while the view, held by a soft reference, still exists
 * and still carries the expected string tag, so a view re-tagged for another image is left alone.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewLoadCallback implements ImageCache.Callback {
	private final SoftReference<ImageView> viewRef;
	private final String expectedTag;

	public ImageViewLoadCallback(ImageView view, String expectedTag) {
		this.viewRef = new SoftReference<>(view);
		this.expectedTag = expectedTag;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable image) {
		final ImageView view = viewRef.get();
		if (view != null) {
			final Object viewTag = view.getTag();
			if (viewTag instanceof String) {
				final String tagString = (String) viewTag;
				// The comparison ignores case; clearing the tag afterwards makes a later callback
				// with the same tag do nothing.
				if (tagString.equalsIgnoreCase(expectedTag)) {
					view.setImageDrawable(image);
					view.setTag(null);
				}
			}
		}
	}
}
