package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner loader: there is no ad network here, so no banner is ever
 * shown and the ad layouts stay empty.
 */
final class AdBannerLoader {
	static void loadBanner(Activity activity, LinearLayout adLayout) {
	}

	static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.AdLocation location) {
	}

	static void update() {
	}

	static void onInterstitialFinished() {
	}
}
