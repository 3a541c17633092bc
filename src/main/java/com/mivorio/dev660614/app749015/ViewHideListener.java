/*
 * Animation listener that sets a view to GONE when an animation ends. It holds the view through a
 * weak reference so the listener does not keep it alive, and it ignores the end event once the
 * view has been collected; start and repeat do nothing.
 */
package com.mivorio.dev660614.app749015;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewHideListener implements Animation.AnimationListener {
	final WeakReference<View> viewRef;
	final int hiddenVisibility;

	public ViewHideListener(View view) {
		viewRef = new WeakReference<>(view);
		hiddenVisibility = View.GONE;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		final View view = viewRef.get();
		if (view != null) {
			view.setVisibility(hiddenVisibility);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
