package com.mivorio.dev660614.app749015;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: none can be shown, so showThen runs the caller's
 * action at once.
 */
final class NoInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean tryShow(Activity owningActivity) {
		return false;
	}

	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected int getAdState() {
		return InterstitialMode.ON_CLOSED;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected void load() {
	}
}
