package com.mivorio.dev660614.app749015;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.f.b.a {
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
	public void a(Drawable drawable) {
		super.a(drawable);
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c transition) {
		android.support.v7.d.b palette = (android.support.v7.d.b) resource;
		// With no callback set, the palette is dropped. The resource must be of the palette type,
		// or the cast throws.
		if (callback != null) callback.onPaletteReady(palette);
	}

	@Override
	public void a(com.bumptech.glide.f.b.g g) {
		if (com.bumptech.glide.h.h.a(width, height)) {
			g.a(width, height);
		} else {
			throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
					+ " width: " + width + " and height: " + height
					+ ", either provide dimensions in the constructor"
					+ " or call override()");
		}
	}

	@Override
	public void a(Exception ex, Drawable error) {
		super.a(ex, error);
	}
}
