/*
 * Tests drive screens as a user would: a screen reached by navigation is built from the intent the
 * previous screen fired. Background decodes are awaited by polling while the main looper is
 * drained, so posted callbacks actually run. Context menus are filled through the view's own
 * creation path, and their items are searched by group.
 */
package com.mivorio.dev660614.app749015;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: starting screens as the app does, waiting for background work, and
 * opening a view's context menu as a long press does.
 */
final class AppTestSupport {
	static final String PHOTO_DIR = "Gallery129406/gallery_749015_660614_129406/";

	/**
	 * Starts the screen that the activity last started, as the system would.
	 */
	static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the class before building, so a wrong navigation fails here rather than later.
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/**
	 * Opens the photo index from the launcher screen's button.
	 */
	static Gallery129406 openIndex() {
		Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
		main.findViewById(R.id.open_photos).performClick();
		return startNext(main, Gallery129406.class);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round
		// so posted callbacks run. The final assert fails the test on timeout.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static Menu contextMenu(View view) {
		// Fills the builder through the view's registered context-menu listener, as a long press
		// would, but shows no popup.
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		return menu;
	}

	static MenuItem itemOfGroup(Menu menu, int group) {
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getGroupId() == group)
				return menu.getItem(i);
		// Null when no item carries that group id.
		return null;
	}
}
