/*
 * Configures the launcher dashboard through the base-class hooks. It keeps the action bar, asks
 * for the content ad, has no drawer, takes its title from the app name and its activity list from
 * a string-array resource. Its one button starts the photo index through ActivityLauncher, so the
 * interstitial helper governs that start.
 */
package com.mivorio.dev660614.app749015;

import android.content.Intent;
import android.view.View;

/**
 * The launcher: a dashboard with one button that opens the photo index.
 */
public class Main extends DashboardActivity {
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}

	@Override
	protected boolean isDrawerEnabled() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getScreenName() {
		return "Main";
	}

	@Override
	protected String getScreenTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected boolean isAdShown() {
		// Passing "none" makes AdHelper answer false, so this screen reports no ad even though
		// shouldShowContentAd is true.
		return adHelper.shouldShowAd(this, "none");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.main);
	}

	/**
	 * The photos button's onClick, named in the layout.
	 */
	public void openPhotos(View view) {
		ActivityLauncher.startActivity(this, new Intent(this, Gallery129406.class));
	}
}
