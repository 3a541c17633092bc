/*
 * Shared lifecycle for all screens. The manifest theme is set before the superclass builds the
 * window, and the subclass's layout follows at once. The abstract hooks let each screen supply its
 * title, name, ad and drawer choices and the list of top-level activities. AdHelper is a stateless
 * rule that any screen can call.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base for every screen: applies the theme from getThemeResId(), sets the layout through
 * setLayout(), and sends options items to ActivityMenuHelper before the default handling.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	public static class AdHelper {
		/**
		 * The "none" ad type never shows an ad.
		 */
		public boolean shouldShowAd(Context context, String adType) {
			// Any other value, null included, yields true.
			return !"none".equals(adType);
		}
	}

	/**
	 * The theme the manifest gives this activity, or the application's when it gives none.
	 */
	public int getThemeResId() {
		try {
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			// 0 means no theme, which onCreate takes as keeping the default.
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int theme = getThemeResId();
		// Must come before super.onCreate, because AppCompat reads theme attributes such as the
		// action bar setup while the window is created.
		if (theme != 0)
			setTheme(theme);
		super.onCreate(savedInstanceState);
		// Called only after the superclass has created the activity, as setContentView requires.
		setLayout();
	}

	/**
	 * Titles the action bar. Screens not listed in activity_000_classes, that is all but the
	 * launcher, show Up.
	 */
	protected void setupActivity() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getScreenTitle());
			// Only the -1 result turns Up on; any index, 0 included, keeps it off.
			actionBar.setDisplayHomeAsUpEnabled(ActivityMenuHelper.getActivityIndex(this) == -1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Short-circuits: when the helper returns true, the superclass never sees the item.
		return ActivityMenuHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	protected abstract boolean isDrawerEnabled();

	public abstract String[] getActivityClasses();

	protected abstract String getScreenName();

	protected abstract String getScreenTitle();

	protected abstract boolean isAdShown();

	protected abstract void setLayout();
}
