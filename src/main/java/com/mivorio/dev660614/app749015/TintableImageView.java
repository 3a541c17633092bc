/*
 * ImageView that tints its image with a color state list from the imageTint attribute, applied as
 * a color filter. The tint is read once at construction and applied again whenever the drawable
 * state changes, so pressed or focused colors follow the view's state.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
	/**
	 * SRC_IN keeps the image's alpha and replaces its colors with the tint color.
	 */
	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	private ColorStateList tintList;

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTintAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadTintAttributes(context, attrs, defStyleAttr);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only a stateful list needs reapplying, since a plain color gives the same result in
		// every state.
		if (tintList != null && tintList.isStateful()) applyTint();
	}

	private void loadTintAttributes(Context context, AttributeSet attrs, int defStyle) {
		try {
			if (context != null) {
				TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
				// A resource id is resolved through AppCompatResources, which handles color-list
				// resources with theme attributes on older platforms; otherwise the attribute's
				// literal value is read.
				int tintId = a.getResourceId(R.styleable.TintableImageView_imageTint, 0);
				if (tintId != 0) {
					tintList = AppCompatResources.getColorStateList(context, tintId);
				} else {
					tintList = a.getColorStateList(R.styleable.TintableImageView_imageTint);
				}
				a.recycle();
				applyTint();
			}
		} catch (Resources.NotFoundException ignore) {
		}
	}

	private void applyTint() {
		if (tintList != null) {
			// Falls back to 0, fully transparent, when the list has no color for the current
			// state.
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
		}
	}

}
