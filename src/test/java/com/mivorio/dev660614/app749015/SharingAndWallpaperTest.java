/*
 * Robolectric tests that drive the index screen (Gallery129406) and the detail screen
 * (Gallery129406_Content) through their context and options menus, and check the intents those
 * screens start. Sharing must produce a chooser that wraps ACTION_SEND, and setting a wallpaper
 * must produce a chooser that wraps ACTION_ATTACH_DATA. LegacyMediaProvider is registered fresh
 * before each test and records every path the app inserts, so a test can predict the row id inside
 * the content URI the app attaches. One test reads bundled photos back through the app's own
 * provider and compares them byte for byte with the raw asset. The wallpaper tests cover the
 * permission request, denial, the rationale dialog, the fallbacks when no app takes the chooser,
 * and devices without wallpaper support.
 */
package com.mivorio.dev660614.app749015;

import static com.mivorio.dev660614.app749015.AppTestSupport.PHOTO_DIR;
import static com.mivorio.dev660614.app749015.AppTestSupport.contextMenu;
import static com.mivorio.dev660614.app749015.AppTestSupport.itemOfGroup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing photos, the asset provider, and setting a photo as wallpaper, from the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingAndWallpaperTest {
	/**
	 * File names are appended straight onto this base URI, for example PHOTO_URI +
	 * "red_circle.jpg", so PHOTO_DIR has to carry its own trailing separator, just as it does when
	 * it prefixes the asset path.
	 */
	private static final String PHOTO_URI = "content://com.mivorio.dev660614.app749015.provider.FileAssetProvider/" + PHOTO_DIR;

	/**
	 * The host's MediaStore refuses any insert that sets _data; this one keeps rows as a device
	 * does for an app that targets SDK 28 or lower.
	 */
	public static class LegacyMediaProvider extends ContentProvider {
		/**
		 * The insertion order fixes the row ids: the path at index i has the id i + 1. If a path
		 * was inserted twice, query finds only its first id.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The selection text is ignored, and the path is read from the first selection
			// argument, so args must be non-null and hold the path first. A path that was never
			// inserted gives an empty cursor rather than null.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			if (paths.contains(args[0]))
				cursor.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The returned URI ends in the new list size, so the first insert gives .../1 and the
			// second .../2. These are the ids the wallpaper test expects in the attached data.
			paths.add(values.getAsString("_data"));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Deletes and updates change nothing and report zero rows.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private LegacyMediaProvider media;

	@Before
	public void registerMediaStore() {
		// Registering under MediaStore.AUTHORITY before every test gives each test an empty path
		// list. The field keeps the instance so a test can assert on what was inserted.
		media = Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
	}

	private static View indexCell(Gallery129406 index, int position) {
		// The recycler must already have laid out this position: findViewHolderForAdapterPosition
		// returns null otherwise, and the chained itemView would then throw.
		return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	/**
	 * Clicks the cell at position 2 and returns the detail screen that the click starts. The tests
	 * rely on that screen showing blue_triangle.jpg.
	 */
	private static Gallery129406_Content openDetail() {
		Gallery129406 index = AppTestSupport.openIndex();
		indexCell(index, 2).performClick();
		return AppTestSupport.startNext(index, Gallery129406_Content.class);
	}

	private static View detailPhoto(Gallery129406_Content detail) {
		// The photo view is looked up inside the fragment for the pager's current page, so the
		// entry in fragmentRefs for that page must exist and have a view.
		return detail.pagerAdapter.fragmentRefs.get(detail.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
	}

	/**
	 * The shared stream must be the provider URI for the given file, such as PHOTO_URI +
	 * "blue_triangle.jpg", rather than a file path.
	 */
	private static void assertSharesPhoto(Intent chooser, String file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse(PHOTO_URI + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharingFromTheIndexAndTheDetailScreen() {
		Gallery129406 index = AppTestSupport.openIndex();
		Menu menu = contextMenu(indexCell(index, 1));
		// Group 3 of a cell's context menu is the share entry, and position 1 is green_square.jpg.
		assertTrue(index.onContextItemSelected(itemOfGroup(menu, 3)));
		assertSharesPhoto(shadowOf(index).getNextStartedActivity(), "green_square.jpg");

		Gallery129406_Content detail = openDetail();
		// The detail screen opened at position 2 must share blue_triangle.jpg from both its
		// toolbar item and the photo's context menu.
		assertTrue(detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.share)));
		assertSharesPhoto(shadowOf(detail).getNextStartedActivity(), "blue_triangle.jpg");
		assertTrue(detail.onContextItemSelected(itemOfGroup(contextMenu(detailPhoto(detail)), 3)));
		assertSharesPhoto(shadowOf(detail).getNextStartedActivity(), "blue_triangle.jpg");
	}

	@Test
	public void providerServesBundledPhotosAndRefusesMissingOnes() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(PHOTO_URI + "red_circle.jpg");
		byte[] expected;
		// The expected bytes come straight from the APK assets, so every read through the provider
		// below is compared with the real file.
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + "red_circle.jpg")) {
			expected = asset.readAllBytes();
		}
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// The provider reports the bare file name both as DISPLAY_NAME and in the DATA column,
			// and SIZE is the asset length in bytes.
			assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
			assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (InputStream in = resolver.openInputStream(uri)) {
			assertArrayEquals(expected, in.readAllBytes());
		}
		try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
			assertArrayEquals(expected, in.readAllBytes());
		}

		Uri missing = Uri.parse(PHOTO_URI + "missing.jpg");
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			// A missing file still gets a cursor from query, but that cursor has no SIZE column,
			// so getColumnIndex returns -1.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// Opening the missing file must fail with FileNotFoundException, and the message must
			// name the full URI.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}

	private static File wallpaperCopy(String name) {
		// This is where the app writes the copy it attaches: a fixed subfolder of the public
		// Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Tom Brady/" + name);
	}

	@Test
	public void wallpaperFromTheIndexAsksPermissionThenAttachesTheCopy() {
		Gallery129406 index = AppTestSupport.openIndex();
		// Group 1 of the context menu is the wallpaper entry. Without the storage permission the
		// app only requests it, with request code 2, and Robolectric records that request as a
		// started activity.
		assertTrue(index.onContextItemSelected(itemOfGroup(contextMenu(indexCell(index, 0)), 1)));
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

		// The permission is granted in the shadow as well as reported to the callback, so the
		// repeat below goes straight to the copy without asking again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(wallpaperCopy("wallpaper.jpg").exists());
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The fake provider's first insert returns id 1, so the attached data must be the URI that
		// the insert produced, not a file URI.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
		assertEquals(wallpaperCopy("wallpaper.jpg").getAbsolutePath(), media.paths.get(0));

		// wallpaper.jpg already exists from the first run, so the second copy is written as
		// wallpaper1.jpg, and the second insert returns id 2.
		index.onContextItemSelected(itemOfGroup(contextMenu(indexCell(index, 0)), 1));
		assertTrue(wallpaperCopy("wallpaper1.jpg").exists());
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
				((Intent) shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
	}

	@Test
	public void deniedPermissionSetsNothingAndTheRationaleAsksOnlyOnOk() {
		Gallery129406_Content detail = openDetail();
		// A denied result with the same request code 2 must write no copy and start no activity.
		detail.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(wallpaperCopy("wallpaper.jpg").exists());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// With the rationale flag set, the wallpaper item shows a dialog first instead of
		// requesting the permission.
		shadowOf(detail.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertNull(shadowOf(detail).getLastRequestedPermission());
		// button2 is the dialog's negative button. AlertDialog delivers button clicks through a
		// Handler, so the main looper has to be idled before the assertion can see the effect.
		dialog.findViewById(android.R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(detail).getLastRequestedPermission());
		detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		// Only the positive button, button1, goes on to request the permission with code 2.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutAnAppForTheChooserThePickerOrWallpaperManagerTakesThePhoto() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes starting an intent fail when no installed activity handles it, as
		// on a device that has none; the fallbacks are written for that case.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery129406_Content detail = openDetail();
		detail.onContextItemSelected(itemOfGroup(contextMenu(detailPhoto(detail)), 1));
		// With no activity for the chooser and no picker, the photo goes straight to
		// WallpaperManager as the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The "Wallpaper set" toast appears only in response to the ACTION_WALLPAPER_CHANGED
		// broadcast, once the looper runs the receiver.
		detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
		shadowOf(detail.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		// Implicit activity intents resolve only to filters that declare CATEGORY_DEFAULT, so
		// without this category the picker would never be found.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(detail.getPackageManager()).addIntentFilterForActivity(picker, filter);
		detail.onOptionsItemSelected(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	@Test
	public void wallpaperEntriesAreLeftOutWhereWallpaperIsUnsupported() {
		// Support is switched off before any screen is opened, so both screens build their menus
		// without the wallpaper entries.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
		Gallery129406_Content detail = openDetail();
		assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNull(itemOfGroup(contextMenu(detailPhoto(detail)), 1));
		Gallery129406 index = AppTestSupport.openIndex();
		assertNull(itemOfGroup(contextMenu(indexCell(index, 0)), 1));
	}
}
