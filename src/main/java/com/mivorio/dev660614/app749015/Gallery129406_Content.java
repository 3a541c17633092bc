/*
 * A full-screen photo pager. Each page is a PhotoViewerFragment built from three parallel string
 * arrays (files, titles and captions), and each file name is resolved under one asset folder. The
 * options and context menus can toggle captions, share the current photo through a content URI, or
 * start setting it as the wallpaper. The wallpaper flow first checks write-storage permission
 * (requestStoragePermission, then onRequestPermissionsResult with code 2). It then copies the
 * asset into a public pictures folder, finds or inserts that file in MediaStore and offers an
 * ATTACH_DATA chooser, falling back to a picker or WallpaperManager. captionsShown is shared by
 * the menu, the page callbacks and newly built fragments, and it survives recreation through the
 * saved-state bundle.
 */
package com.mivorio.dev660614.app749015;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery129406_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {

  /**
   * Static, so one helper serves every instance of this screen; isAdShown asks it whether to show
   * an ad.
   */
  private static AdHelper adHelper = new AdHelper();

  int selectedIndex = -1;
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;
  /**
   * When true, onCreate jumps the pager to the "index_position" intent extra.
   */
  private boolean restoreIndex = true;
  /**
   * Fixed when the activity is constructed; it gates the wallpaper menu items, the context-menu
   * entry and all of applyWallpaper.
   */
  private boolean wallpaperEnabled = !ShareIntentHelper.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  /**
   * Also decides whether the captions toggle stays in the options menu: onCreateOptionsMenu
   * removes it when this is false.
   */
  private boolean captionsByDefault = false;
  /**
   * Registered in onCreate and unregistered in onDestroy, so it only lives while the activity
   * exists.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  /**
   * Set just before a direct WallpaperManager.setStream call. It is cleared when that call fails,
   * or by the receiver once the change broadcast arrives.
   */
  private boolean wallpaperPending = false;
  private boolean captionsShown = captionsByDefault;
  /**
   * Set in onCreate and passed to every fragment that getItem builds, so all pages share one
   * cache.
   */
  private ImageCache imageLoader = null;

  @Override
  public int getThemeResId() {
    // Maps the two unpinned detail themes to their pinned counterparts; any other theme is
    // returned unchanged.
    int theme = super.getThemeResId();
    if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
      theme = R.style.DetailOverrides_PinnedNoImage;
    }

    return theme;
  }

  @Override
  protected boolean isDrawerEnabled() {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;

    switch (item.getItemId()) {
      case R.id.captions:
        // The current page animates its caption change, while other pages switch instantly. Only
        // fragments still reachable through fragmentRefs are updated; pages built later read
        // captionsShown in getItem or onPageSelected.
        captionsShown = !captionsShown;
        int currentIndex = pager.getCurrentItem();
        setFragmentCaption(currentIndex, captionsShown, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
          PhotoViewerFragment fragment = ref != null ? (PhotoViewerFragment) ref.get() : null;
          if (i != currentIndex && fragment != null) {
            fragment.setCaptionVisible(captionsShown, false);
          }
        }

        break;
      case R.id.share:
        // The share action reads whichever page is current when the item is tapped.
        startActivity(createShareIntent(pager.getCurrentItem()));
        break;
      case R.id.set_as_wallpaper:
        // Setting the wallpaper always goes through the permission check; applyWallpaper runs
        // immediately only if write access is already granted.
        requestStoragePermission();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = pager.getCurrentItem();
    boolean handled;

    // Dispatch is on the group id set in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
    // 2 is consumed with no action.
    if (position != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            requestStoragePermission();
          }
          break;
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        default:
          // Unknown groups return straight to the superclass, skipping the handled = true below.
          return super.onContextItemSelected(item);
      }
      handled = true;
    } else {
      handled = super.onContextItemSelected(item);
    }

    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActivity();
    // A recreated activity restores the saved flag and defaults to true if the key is absent; a
    // fresh start uses captionsByDefault.
    if (savedInstanceState != null) {
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionsShown = captionsByDefault;
    }

    imageLoader = ImageCache.getInstance(this);

    // Listens for any wallpaper change so WallpaperReceiver can confirm a direct set that this
    // screen started.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = (PhotoViewPager) findViewById(R.id.pager);
    // Converts 16dp to pixels for the gap between pages; for example, at density 2.0 this gives
    // 32px.
    final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    pager.setPageMargin(margin);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    // Opens the requested page without animation. A missing extra or -1 leaves the pager on its
    // first page.
    if (restoreIndex) {
      final Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null) {
        index = extras.getInt("index_position", -1);
      }

      if (index != -1) {
        pager.setCurrentItem(index, false);
      }
    }

    // Loads the banner into the layout's ad container, using the content-screen ad location.
    AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdLocation.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Reads the same key that onSaveInstanceState writes, before the superclass restores the rest
    // of the state.
    if (savedInstanceState != null) {
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState", captionsShown);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The activity is about to become visible.
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The activity has become visible (it is now "resumed").
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Another activity is taking focus (this activity is about to be "paused").
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The activity is no longer visible (it is now "stopped")
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    // Inflated items are pruned to match the current settings: captions only when
    // captionsByDefault is set, and wallpaper only when it is supported.
    if (menu != null) {
      if (!captionsByDefault) {
        menu.removeItem(R.id.captions);
      }

      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareEnabled) {
      // Share is added in code rather than inflated and is pinned to the action bar with a share
      // icon.
      MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (menuItem != null) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.photo_main);
  }

  @Override
  protected String getScreenName() {
    return "Photo";
  }

  @Override
  protected String getScreenTitle() {
    return getString(R.string.Gallery129406_activity_title);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  protected boolean isAdShown() {
    return adHelper.shouldShowAd(this, "none");
  }

  @Override
  public void onPageSelected(int position) {
    // Resets pager.pageState, then brings that page's caption in line with captionsShown.
    pager.pageState = null;
    setFragmentCaption(position, captionsShown, false);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The page at position and the one after it can both be on screen, so both get the current
    // caption state. setFragmentCaption ignores position + 1 past the last page.
    setFragmentCaption(position, captionsShown, false);
    setFragmentCaption(position + 1, captionsShown, false);
  }

  private void setFragmentCaption(int position, boolean shown, boolean animated) {
    // Out-of-range positions are ignored. instantiateItem returns the existing fragment for the position
    // or builds one through getItem, and records it in fragmentRefs.
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
      if (frag != null) {
        frag.setCaptionVisible(shown, animated);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Code 2 is the same value requestStoragePermission uses. On a grant, the wallpaper is taken
    // from whatever page is current when the result arrives.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pager.getCurrentItem());
        }
        return;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Pages are held by FragmentStatePagerAdapter, which keeps only nearby fragments and rebuilds
   * others from getItem.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps each position to a weak reference to the latest fragment instance there, so the caption
     * toggle can reach live pages without keeping destroyed ones alive.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // The page count is the length of the file array; the title and caption arrays are indexed
      // by the same position and must be at least as long.
      return getResources().getStringArray(R.array.Gallery129406_photo_files).length;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment result = null;
      Resources resources = getResources();
      if (resources != null) {
        String[] fullSizePhotos = resources.getStringArray(R.array.Gallery129406_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Gallery129406_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Gallery129406_photo_captions);

        if (fullSizePhotos != null && photoTitles != null && photoCaptions != null) {
          // The asset path uses the same folder prefix as getPhotoPath, and the fragment starts
          // with the caption state current at creation.
          result = PhotoViewerFragment.newInstance("Gallery129406/gallery_749015_660614_129406/" + fullSizePhotos[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
        }
      }

      return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The map entry stays but its referent is cleared, so later lookups get null until
      // instantiateItem stores a new one.
      super.destroyItem(container, position, object);
      WeakReference<Fragment> fragment = fragmentRefs.get(position);
      if (fragment != null) {
        fragment.clear();
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Every call replaces the stored reference, so the map always points at the instance the
      // superclass returned most recently.
      Object instanceObject = super.instantiateItem(container, position);
      if (instanceObject != null) {
        PhotoViewerFragment item = (PhotoViewerFragment) instanceObject;
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
          ref.clear();
        }

        fragmentRefs.put(position, new WeakReference<Fragment>(item));
      }
      return instanceObject;
    }
  }

  @Override
  public String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Items are told apart by group id (1 for wallpaper, 3 for share), because both use item id 0.
    if (wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  /**
   * Builds an ACTION_SEND image/jpeg intent whose EXTRA_STREAM is the app's file-asset provider
   * URI plus the asset-relative path, wrapped in a chooser. It returns null when sharing is
   * disabled.
   */
  private Intent createShareIntent(int position) {
    Intent result = null;
    if (shareEnabled) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);

      // Set fields
      shareIntent.setType("image/jpeg");

      String photoPath = getPhotoPath(position);
      Uri imageUri = null;
      if (photoPath != "") {
        imageUri = Uri.parse("content://com.mivorio.dev660614.app749015.provider.FileAssetProvider/" + photoPath);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
      } else {
        shareIntent = null;
      }
      result = shareIntent;

      // Packaged in a chooser
      if (result != null) {
        result = Intent.createChooser(result, getString(R.string.share_using));
      }
    }

    return result;
  }

  /**
   * Returns the asset-relative path for a page, or "" when the position is out of range or its
   * entry is empty. For example, entry "p1.jpg" gives
   * "Gallery129406/gallery_749015_660614_129406/p1.jpg".
   */
  private String getPhotoPath(int position) {
    String basePath = "Gallery129406/gallery_749015_660614_129406/";
    String path = "";
    String[] strings = getResources().getStringArray(R.array.Gallery129406_photo_files);
    if (position >= 0 && position < strings.length) {
      if (!"".equals(strings[position])) {
        path = basePath + strings[position];
      }
    }
    return path;
  }

  private Uri saveToPictures(int position, boolean wallpaper) {
    Uri uri = null;
    File file = null;
    String extension = ".jpg";
    String filePath = getPhotoPath(position);
    if (filePath != "") {
      // The asset path is parsed as a URI only so getLastPathSegment can give the bare file name.
      uri = Uri.parse(filePath);
      if (uri != null) {
        String fileName = uri.getLastPathSegment();
        extension = fileName.substring(fileName.lastIndexOf("."));

        // Wallpaper copies keep the source extension but are named "wallpaper". For example,
        // "p1.jpg" becomes "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken.
        if (wallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          } else {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        } else {
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
          }
        }

        File mediaPath;
        // FROYO and later use the public Pictures directory API; older builds build the same path
        // from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          mediaPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              (File.separator + "Tom Brady"));
        } else {
          mediaPath = new File(Environment.getExternalStorageDirectory() + (File.separator + "Pictures" + File.separator + "Tom Brady"));
        }

        if (!mediaPath.exists()) {
          mediaPath.mkdirs();
        }

        String dir = mediaPath != null ? mediaPath.getAbsolutePath() : null;
        String uniqueUri = null;
        if (dir != null) {
          uniqueUri = uniqueFileUri(dir, fileName, extension);
        }

        // From here, uri is the destination file's URI, no longer the asset path.
        uri = uniqueUri != null ? Uri.parse(uniqueUri) : null;
        file = uri != null ? new File(uri.getPath()) : null;
        if (file != null) {
          try {
            AssetManager assets = getResources().getAssets();
            // The asset is read through a file descriptor and streamed into the destination by
            // copyDescriptor.
            final AssetFileDescriptor assetFileDescriptor = assets.openFd(filePath);
            copyDescriptor(assetFileDescriptor, file);
            // Asks the media scanner to index the new file so gallery apps and MediaStore can find
            // it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A failed copy removes the partial file, so callers can detect the failure with
            // file.exists().
            file.delete();
          }
        }
      }
    }

    // The target URI is returned even when the copy threw, but a failed copy is deleted, and
    // applyWallpaper checks file.exists() before inserting into MediaStore.
    return uri;
  }

  /**
   * Streams the descriptor into the file in 8 KB chunks. Both streams are closed in finally, and
   * any read, write or close error is rethrown afterwards, with a close error replacing an earlier
   * one.
   */
  private static void copyDescriptor(AssetFileDescriptor descriptor, File file) throws IOException {
    IOException readError = null;
    InputStream readStream = null;
    OutputStream saveStream = null;
    try {
      final byte[] readBuffer = new byte[8192];
      int len;
      readStream = new BufferedInputStream(descriptor.createInputStream());
      saveStream = new BufferedOutputStream(new FileOutputStream(file));
      while ((len = readStream.read(readBuffer)) != -1) {
        saveStream.write(readBuffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      readError = e;
    } finally {
      try {
        if (readStream != null) {
          readStream.close();
        }
        if (saveStream != null) {
          saveStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        readError = e;
      }

      if (readError != null) {
        throw readError;
      }
    }
  }

  private static String uniqueFileUri(String baseDir, String baseName, String extension) {
    String fileName = baseName + extension;
    File checkFile = new File(baseDir, fileName);
    int attempt = 0;
    while (checkFile.exists()) {
      fileName = baseName + ++attempt + extension;
      checkFile = new File(baseDir, fileName);
    }

    return "file://" + baseDir + File.separator + fileName;
  }

  private void requestStoragePermission() {
    // The dialog listener reads this field as its request code; it matches case 2 in
    // onRequestPermissionsResult.
    storagePermissionRequest = 2;

    boolean showPermissionRequest = false;
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      showPermissionRequest = true;

      // If the user has refused before, a dialog explains the request first, and only its OK
      // button asks again. Otherwise the system prompt appears directly.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);

        // Both dialog buttons share this listener. Only the positive button requests
        // the permission.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery129406_Content.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequest);
                break;
            }
          }
        };

        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
        .create()
            .show();
      } else {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            2);
      }
    }
    // When permission is already held, the wallpaper is applied now; otherwise it waits for
    // onRequestPermissionsResult.
    if (!showPermissionRequest) {
      applyWallpaper(pager.getCurrentItem());
    }
  }

  /**
   * On GINGERBREAD and later, or where attach-data is supported, the photo is saved, located in
   * MediaStore and offered to other apps. Older devices stream the asset straight into
   * WallpaperManager.
   */
  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {
        String wallpaperPath = getPhotoPath(position);
        if (wallpaperPath != "") {
          // wallpaperEnabled is always true inside this branch, so the copy is named "wallpaper…".
          Uri savedUri = saveToPictures(position, wallpaperEnabled);
          File file = new File(savedUri.getPath());
          String absolutePath = file.getAbsolutePath();
          // Looks up the saved file by its DATA path so an already-indexed file reuses its
          // MediaStore id instead of being inserted again.
          String whereClause = MediaStore.Images.Media.DATA + "=? ";
          String[] whereArgs = new String[]{absolutePath};

          Uri imageUri = null;
          Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
              whereClause, whereArgs, null);

          // If found, use the existing uri
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            // Builds the row's content URI by appending the id, for example
            // EXTERNAL_CONTENT_URI/42.
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          // If not create a new one in the MediaStore
          else if (file.exists()) {
            ContentValues content = new ContentValues();
            content.put(MediaStore.Images.Media.DATA, absolutePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
          }
          if (cursor != null) {
            cursor.close();
          }

          if (imageUri != null) {
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(imageUri, "image/*");
            // Note: Can only set the mime type on some platforms
            wallpaperIntent.putExtra("mimeType", "image/*");
            // Lets whichever app handles ATTACH_DATA read the MediaStore image through this
            // intent.
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
              startActivity(chooser);
            } catch (ActivityNotFoundException e) {
              // With no app to take the intent, the system wallpaper picker is tried. Failing
              // that, the asset bytes are set directly, and wallpaperPending lets the receiver
              // show the success toast.
              if (WallpaperHelper.canShowWallpaperPicker()) {
                WallpaperHelper.showWallpaperPicker(this);
              } else {
                try {
                  if (wallpaperPath != "") {
                    try {
                      wallpaperPending = true;
                      try (InputStream is = getResources().getAssets().open(wallpaperPath)) {
                        WallpaperManager.getInstance(this).setStream(is);
                      }
                    } catch (IOException e2) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  }
                } catch (NullPointerException e2) {
                  // ignored
                }
              }
            }
          }
        }
      } else {
        // Direct path for older devices. Success is reported later by WallpaperReceiver, and an
        // IOException clears the pending flag and shows a failure toast.
        String wallpaperPath = getPhotoPath(position);
        if (wallpaperPath != "") {
          try {
            wallpaperPending = true;
            try (InputStream is = getResources().getAssets().open(wallpaperPath)) {
              WallpaperManager.getInstance(this).setStream(is);
            }
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  /**
   * Request code for the storage permission prompt, assigned in requestStoragePermission.
   */
  private int storagePermissionRequest;

  /**
   * Shows the success toast only when this screen started a direct set, so wallpaper changes from
   * elsewhere are ignored.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }
}
