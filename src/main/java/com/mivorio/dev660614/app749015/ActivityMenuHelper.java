/*
 * Maps the running activity to its position in a string-array resource and routes menu selections
 * to ActivityLauncher; both helpers are static and keep no state.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class ActivityMenuHelper {
	/**
	 * Each array entry is a class name relative to the package, so package plus dot plus entry is
	 * compared with the context's full class name; the first match wins and -1 means no entry
	 * matched.
	 */
	static int getActivityIndex(Context context) {
		String[] activityClasses = context.getResources().getStringArray(R.array.activity_000_classes);
		String contextClassName = context.getClass().getName();
		String packageAndDot = context.getPackageName() + ".";
		int currentClass = -1;
		int size = activityClasses.length;
		for (int i = 0; i < size; ++i) {
			String name = packageAndDot + activityClasses[i];
			if (contextClassName.equals(name)) {
				currentClass = i;
				break;
			}

		}
		return currentClass;
	}

	/**
	 * Any item other than the two handled ids returns false so the caller's default menu handling
	 * can run.
	 */
	static boolean handleMenuItem(AppCompatActivity activity, MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.about:
				result = ActivityLauncher.openAbout(activity);
				break;
			case android.R.id.home:
				result = ActivityLauncher.navigateUp(activity);
				break;
			default:
				result = false;
		}

		return result;
	}
}
