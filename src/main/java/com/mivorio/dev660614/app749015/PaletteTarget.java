package com.mivorio.dev660614.app749015;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {
	private final int width;
	private final int height;

	PaletteCallback callback;

	public PaletteTarget(PaletteCallback listener) {
		this.callback = listener;
		// Both sizes are Integer.MIN_VALUE, the value the message below calls
		// Target#SIZE_ORIGINAL.
		this.width = Integer.MIN_VALUE;
		this.height = Integer.MIN_VALUE;
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
		super.onLoadCleared(drawable);
	}

	@Override
	public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
		android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
		// With no callback set, the palette is dropped. The resource must be of the palette type,
		// or the cast throws.
		if (callback != null) callback.onPaletteReady(palette);
	}

	@Override
	public void getSize(com.bumptech.glide.request.target.SizeReadyCallback g) {
		if (com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
			g.onSizeReady(width, height);
		} else {
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
					+ " width: " + width + " and height: " + height
					+ ", either provide dimensions in the constructor"
					+ " or call override()");
		}
	}

	@Override
	public void onLoadFailed(Exception ex, Drawable error) {
		super.onLoadFailed(ex, error);
	}
}
