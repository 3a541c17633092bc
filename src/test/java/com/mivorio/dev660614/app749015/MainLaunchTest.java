/*
 * Starts the app from the launcher intent the package manager resolves rather than naming Main, so
 * the manifest's launcher entry is tested too. The main test prints the screen, draws it, and then
 * asserts the title, button text and menu titles. The other tests press Photos, Share and About
 * and inspect the intent or dialog each one produces.
 */
package com.mivorio.dev660614.app749015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher intent opens Main, whose screen is printed and written to
 * target/main-screen.png; its button, Share and About.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLaunchTest {
	@Test
	public void launcherIntentOpensMainWithTitleButtonAndMenu() throws Exception {
		MivorioApplication app = (MivorioApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the class named by the resolved component, so a launcher entry that points
		// elsewhere fails at the instanceof check below.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Title: " + activity.getTitle());
		printTexts(root);
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			System.out.println("Menu item: " + menu.getItem(i).getTitle());
		// visible() attached the window, so the decor view has been measured and has a size to
		// draw at.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the directory the tests run in; FileOutputStream throws if the
		// target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		assertTrue(activity instanceof Main);
		// These literals come from the app's default-locale strings, so changing those resources
		// breaks these checks.
		assertEquals("Photo Gallery", activity.getTitle().toString());
		assertEquals("Photos", ((TextView) activity.findViewById(R.id.open_photos)).getText().toString());
		assertEquals("About", menu.findItem(R.id.about).getTitle().toString());
		assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
	}

	@Test
	public void photosButtonOpensTheIndex() {
		Gallery129406 index = AppTestSupport.openIndex();
		assertEquals("Photos", index.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void shareStartsAChooserAboutTheApp() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// True means the item was consumed by the menu handling.
		assertTrue(main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.share)));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The actual send intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// Only checks that the app name was substituted into the share text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Gallery"));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.about)));
		// The last dialog Robolectric saw shown, here the About dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// alertTitle is the id that the support AlertDialog layout gives its title view.
		assertEquals("Photo Gallery", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		// The about_version format wraps the package's versionName, so this text implies a
		// versionName of 1.0.
		assertEquals("Version 1.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	private static void printTexts(View view) {
		// Depth-first over the view tree, printing every TextView, which includes buttons and the
		// toolbar title.
		if (view instanceof TextView)
			System.out.println("Text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
