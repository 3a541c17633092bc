/*
 * Glide target that hands a loaded Palette to a PaletteCallback. It always asks Glide for the
 * original size, and clearing and failure pass straight through to BaseTarget.
 */
package com.mivorio.dev660614.app749015;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget<Palette> {
	private final int width;
	private final int height;

	/**
	 * May be reassigned or set to null; when it is null, onResourceReady drops the palette.
	 */
	PaletteCallback callback;

	public PaletteTarget(PaletteCallback listener) {
		this.callback = listener;
		// Both sizes are Target#SIZE_ORIGINAL, as the message below names it.
		this.width = SIZE_ORIGINAL;
		this.height = SIZE_ORIGINAL;
	}

	@Override
	public void onLoadCleared(Drawable drawable) {
		super.onLoadCleared(drawable);
	}

	@Override
	public void onResourceReady(Palette palette, GlideAnimation<? super Palette> transition) {
		if (callback != null) callback.onPaletteReady(palette);
	}

	@Override
	public void getSize(SizeReadyCallback sizeReadyCallback) {
		// Util.isValidDimensions accepts SIZE_ORIGINAL on both sides, so with the constructor's
		// values Glide gets its size at once and the exception branch is not reached.
		if (Util.isValidDimensions(width, height)) {
			sizeReadyCallback.onSizeReady(width, height);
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
