/*
 * LinearLayout that slides up into and down out of the bottom of a RelativeLayout parent.
 * setPanelShown keeps a shown flag and, when animating, runs a translate animation, with the fade
 * animation added when hiding. An animated hide sets GONE only in hideListener once the animation
 * ends. The duration comes from the slideDuration attribute.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

	private int animationDuration;
	private boolean shown;
	private Animation slideAnimation;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationDuration = 300;
		shown = false;
		slideAnimation = null;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		// The slide duration in milliseconds. It is 300 when unset.
		animationDuration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
		a.recycle();

		// Loaded once and added to every animated hide.
		slideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}


	public final void setPanelShown(boolean show, boolean animate) {
		// Calling with the current state does nothing, so a running animation is not restarted.
		if (show == shown) return;

		// getLocalVisibleRect is false when no part of the panel is on screen, so hiding a panel
		// that cannot be seen skips the animation and goes straight to GONE.
		boolean isCurrentlyShown = getLocalVisibleRect(new Rect());

		Animation animation = null;
		final AnimationSet animationSet = new AnimationSet(true);
		shown = show;
		if (shown) {
			// Showing replaces the layout params with full-width, wrap-height, bottom-aligned
			// ones, which take effect only inside a RelativeLayout.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(params);
			setVisibility(View.VISIBLE);

			if (animate) {
				// Starts one panel height below its resting place and moves up; a 200px panel
				// slides from offset 200 to 0, while a panel not yet laid out has height 0 and
				// appears without moving.
				animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getHeight(), Animation.ABSOLUTE, 0);
			}
		} else if (animate && isCurrentlyShown) {
			// Moves down by its own height; visibility stays VISIBLE until hideListener sets GONE
			// at the end, so the panel is seen leaving.
			animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getHeight());
			animation.setAnimationListener(hideListener);
			animationSet.addAnimation(slideAnimation);
		} else {
			setVisibility(View.GONE);
		}

		// AnimationSet(true) shares the accelerate interpolator with its children, and the
		// duration is applied to each child, the fade included.
		if (animate && animation != null) {
			animationSet.addAnimation(animation);
			animationSet.setDuration(animationDuration);
			animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
			startAnimation(animationSet);
		}
	}

	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};

	/**
	 * Carries one int, written after the base view state and read back in the same order; CREATOR
	 * is how Parcelable rebuilds it.
	 */
	static class SavedState extends View.BaseSavedState {


		int value;

		private SavedState(Parcel in) {
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}

		public static final Parcelable.Creator<SavedState> CREATOR
				= new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
