/*
 * Asks the package manager whether any installed activity answers a wallpaper or "set as" intent,
 * and starts the system wallpaper picker.
 */
package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.content.Intent;

final class WallpaperHelper {
	private static boolean isAnswered(Intent intent) {
		// True when at least one activity matches with no flags; only resolves the intent and
		// never starts it.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * An installed app takes images through ACTION_ATTACH_DATA ("set as").
	 */
	static boolean supportsAttachData() {
		return isAnswered(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	static boolean canShowWallpaperPicker() {
		return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void showWallpaperPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
