/*
 * Every screen start goes through one shared interstitial helper, which decides when the start
 * actually happens. The About item reads the installed versionName and shows it with the app name
 * in a dialog, and the Up item closes the current screen. Both menu methods return true, so the
 * caller treats the item as consumed.
 */
package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

/**
 * Starts screens behind the interstitial, and carries out the About and Up menu items.
 */
final class ActivityLauncher {
	/**
	 * One helper for the whole process, shared by every call to startActivity from any screen.
	 */
	private static final InterstitialHelperBase interstitialHelper = new NoInterstitialHelper();

	/**
	 * The intent is started once the interstitial helper lets the action run.
	 */
	static void startActivity(Activity activity, Intent intent) {
		interstitialHelper.showThen(new StartIntentRunnable(activity, intent));
	}

	static boolean openAbout(Activity activity) {
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Without package info the dialog still opens, only with an empty version in its
			// message.
			version = "";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.show();
		return true;
	}

	static boolean navigateUp(Activity activity) {
		// Up only finishes this screen, so the user returns to whatever is below it in the task;
		// no parent screen is built.
		activity.finish();
		return true;
	}
}
