/*
 * Two stateless helpers. One builds a share chooser whose text names the app; the other asks the
 * system wallpaper service whether a wallpaper can be set at all.
 */
package com.mivorio.dev660614.app749015;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

final class ShareIntentHelper {
	/**
	 * A chooser over a plain-text message that tells of the app.
	 */
	static Intent createShareIntent(Context context) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getString(R.string.app_name)));
		return Intent.createChooser(shareIntent, context.getString(R.string.share_using));
	}

	/**
	 * True where the device has no wallpaper or the user may not set it.
	 */
	static boolean isWallpaperUnsupported() {
		// Uses the application instance, so it needs MivorioApplication.onCreate to have run
		// first. Failing either check makes the result true.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
