/*
 * Shows the bundled photos as a grid of thumbnails and lets the user open, share or set a photo as
 * wallpaper. onCreate registers a wallpaper-changed receiver, sizes square thumbnails from the
 * display and attaches PhotoAdapter, which loads them through ImageCache. A tap opens a detail
 * screen with the position. A long press builds a context menu in which the item id carries the
 * position and the group picks the action. For wallpaper, the storage permission is checked first
 * and pendingPosition survives the permission round trip into setPhotoAs. Sharing passes a content
 * URI served by FileAssetProvider. wallpaperPending links direct wallpaper writes to the
 * receiver's confirmation toast.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery129406 extends MivorioActivity {
	/**
	 * Static, so every instance shares one helper. isAdShown queries it with "none".
	 */
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Filled in by onCreate from ActivityMenuHelper while it is still -1.
	 */
	int activityIndex = -1;

	private int lastIndex = -1;

	/**
	 * Evaluated once when the activity is constructed. It controls both the wallpaper context
	 * entry and setPhotoAs.
	 */
	private boolean wallpaperAllowed = !ShareIntentHelper.isWallpaperUnsupported();
	private boolean shareAllowed = true;

	/**
	 * Set true just before a direct WallpaperManager write. The receiver shows the success toast
	 * and clears it. A failed write clears it too, so no toast appears.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver(
	);
	/**
	 * Computed in onCreate before the adapter exists. Each view holder uses it for its square
	 * layout params.
	 */
	private int thumbnailSize = 0;
	PhotoAdapter photoAdapter;

	private int columnCount = 0;
	/**
	 * 1 selects a grid with padding decoration. 0 or any other value gives a vertical list.
	 */
	private int layoutType = 1;

	/**
	 * Set to 2 before the rationale dialog so that the dialog's listener requests with the code
	 * onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;
	private int pendingPosition;

	private Uri copyPhotoToStorage(int position, boolean asWallpaper)
	{
		String sourceFile = getPhotoAssetPath(position);
		String path;
		File targetFile = null;
		if (sourceFile != "") {
			Uri uri = Uri.parse(sourceFile);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				String fileExtn = fileName.substring(fileName.lastIndexOf("."));

				if (asWallpaper) {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "wallpaper";
						fileExtn = ".jpg";
					} else {
						fileExtn = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else if ((fileName == null) || ("".equals(fileName))) {
					fileExtn = ".jpg";
					fileName = "image";
				}

				File mediaDirectory;
				// API 8 and later have a public Pictures directory. Older versions build the same
				// layout by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaDirectory = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Tom Brady");
				} else {
					mediaDirectory = new File(
							Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Tom Brady");
				}

				if (!mediaDirectory.exists()) {
					mediaDirectory.mkdirs();
				}
				path = mediaDirectory.getAbsolutePath();
				if (path != null) {
					path = buildUniqueFilePath(path, fileName, fileExtn);
				}
				uri = null;
				if (path != null) {
					uri = Uri.parse(path);
					if (uri != null)
						targetFile = new File(uri.getPath());
				}
				if (targetFile != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(sourceFile), targetFile);
						// Asks the media scanner to index the copy. setPhotoAs then looks the file
						// up in MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {  e.printStackTrace(); targetFile.delete(); }
				}
				return uri;
			}
		}
		return null;
	}

	/**
	 * Maps a position to an asset path under the gallery folder, e.g. entry "p1.jpg" gives
	 * "Gallery129406/gallery_749015_660614_129406/p1.jpg". An empty entry yields "", which callers
	 * treat as no photo. Positions come from the grid, which lists the index array, so this array
	 * needs an entry at each of those positions.
	 */
	private String getPhotoAssetPath(int position) {
		String[] photoResources = getResources().getStringArray(R.array.Gallery129406_photo_files);
		String assetPath = photoResources[position];
		if (!"".equals(assetPath)) {
			return "Gallery129406/gallery_749015_660614_129406/" + assetPath;
		}
		return "";
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. It only reacts when this activity set
	 * wallpaperPending.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		private WallpaperReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private static String buildUniqueFilePath(String path, String fileName, String extn)
	{
		File file = new File(path, fileName + extn);
		int i = 0;
		while (file.exists())
		{
			i++;
			file = new File(path, fileName + i + extn);	}
		return "file://" + path + File.separator + file.getName();
	}

	/**
	 * Copies in 8 KB chunks. An IOException is logged and rethrown to the caller, which deletes
	 * the partial file. The finally block closes any stream left open when the copy stops partway.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descriptor, File file)
		throws IOException
	{
		BufferedOutputStream outputStream = null;
		BufferedInputStream inputStream = null;
		try
		{
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			int i;
			while ((i = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, i);
			}
			inputStream.close();
			outputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (outputStream != null) outputStream.close();
				if (inputStream != null) inputStream.close();
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Does nothing unless wallpaperAllowed is true. On API 9+, or when WallpaperHelper reports
	 * attach-data support, it copies the photo, resolves a MediaStore content URI and offers an
	 * ACTION_ATTACH_DATA chooser. Otherwise it streams the asset straight into WallpaperManager.
	 */
	private void setPhotoAs(int position) {
		if (wallpaperAllowed) {
			Uri contentUri = null;
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.supportsAttachData())) {

				String sourceFile = getPhotoAssetPath(position);
				if (sourceFile != "") {
					// wallpaperAllowed is necessarily true here, so the copy is stored under the
					// "wallpaper" base name.
					Uri imageUri = copyPhotoToStorage(position, wallpaperAllowed);
					File imageFile = new File(imageUri.getPath());

					String absolutePath = imageFile.getAbsolutePath();
					// Looks for an existing MediaStore row whose _data matches the copy's path, so
					// an existing row is reused instead of inserting a second one.
					Cursor cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{"_id"},
							"_data=? ",
							new String[]{absolutePath},
							null);
					if ((cursor == null) || (!cursor.moveToFirst())) {
						// A row is inserted only if the file exists, since a failed copy deletes
						// it.
						if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put("_data", absolutePath);
							contentUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						}
					} else {
						// Builds the row's URI from its id, e.g. id 42 gives
						// EXTERNAL_CONTENT_URI/42.
						int i = cursor.getInt(cursor.getColumnIndex("_id"));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(i));
					}
					if (cursor != null) cursor.close();
				}
				if (contentUri != null) {
					Intent attachIntent = new Intent(
							Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(contentUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// Grants the chosen app access to the content URI.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(attachIntent,
							getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getString(R.string.Gallery129406_activity_title);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException notFound) {
						// When no activity accepts the chooser, the code falls back to the system
						// wallpaper picker if available, else to a direct stream write.
						if (WallpaperHelper.canShowWallpaperPicker()) {
							WallpaperHelper.showWallpaperPicker(this);
						}
						else {
							try {
								String assetPath = getPhotoAssetPath(position);
								if (assetPath != "") {
									// Set before setStream so that the wallpaper-changed broadcast
									// triggers the success toast.
									wallpaperPending = true;
									try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
										WallpaperManager.getInstance(this).setStream(inputStream);
									}
									getString(R.string.Gallery129406_activity_title);
								}
							} catch (IOException ioException) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException ignored) {
							}
						}
					}
				}
			}
			else {
				// Path for devices without attach-data support: the asset is written directly and
				// confirmed by the receiver.
				String assetPath = getPhotoAssetPath(position);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
							WallpaperManager.getInstance(this).setStream(inputStream);
						}
						getString(R.string.Gallery129406_activity_title);
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}


	/**
	 * Abstract Implementation
	 */

	@Override
	protected final boolean isDrawerEnabled() {
		// This screen has no navigation drawer.
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery129406_activity_title);
	}

	@Override
	protected final boolean isAdShown() {
		return adHelper.shouldShowAd(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_index_main);
	}
// End Abstract Implementation

	/* *************************************************************************** */
	/*                                                                             */
	/*                                  Adapter / View Holder                      */
	/*                                                                             */
	/* *************************************************************************** */

	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		/**
		 * The grid lists this index array. Click and context actions pass the same position to
		 * getPhotoAssetPath, which reads a different array.
		 */
		int photoArrayId = R.array.Gallery129406_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoArrayId);
		private Context context;

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			// The cache is obtained per context through getInstance and shared by every binding.
			imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
																int viewType) {
			// Passing the parent with attach false lets the entry take the parent's layout params
			// without being added yet.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v);
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
										   int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

			// A holder without a thumbnail view is left blank.
			if (photoViewHolder == null || photoViewHolder.thumbnail == null) {
				return;
			}

			String photoPath = "Gallery129406/gallery_749015_660614_129406/" + photoFiles[position];
			ImageViewLoadCallback callback = new ImageViewLoadCallback(
					photoViewHolder.thumbnail, photoPath);
			// The tag records which path this recycled view is waiting for. It is cleared below
			// when the cache already has the drawable.
			photoViewHolder.thumbnail.setTag(photoPath);

			// A non-null result is shown immediately. Otherwise the view is left to the callback
			// passed in.
			BitmapDrawable bitmap = imageCache.getThumbnail(photoPath, callback);
			if (bitmap != null) {
				photoViewHolder.thumbnail.setImageDrawable(bitmap);
				photoViewHolder.thumbnail.setTag(null);
			}
		}


		/* *************************************************************************** */
		/*                                                                             */
		/*                                   Photo View Holder                         */
		/*                                                                             */
		/* *************************************************************************** */

		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public PhotoViewHolder(View parent) {
				super(parent);
				parent.setOnClickListener(this);

				// Context Menu for Wallpaper and Share
				if (wallpaperAllowed || shareAllowed) {
					parent.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) parent.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Every holder gets the square size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery129406.this.thumbnailSize,
							Gallery129406.this.thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				// Can be -1 (NO_POSITION) while the layout is changing. It is passed on unchanged.
				int position = getAdapterPosition();
				Class detailClass;
				try {
					// The detail screen is looked up by name. If the class is missing,
					// ClassNotFoundException is ignored and the tap does nothing.
					detailClass = Class
							.forName("com.mivorio.dev660614.app749015.Gallery129406_Content");
					Intent detailIntent = new Intent(
							Gallery129406.this, detailClass);
					detailIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The detail screen reads the position from the "index_position" extra.
					detailIntent.putExtra("index_position", position);
					ActivityLauncher.startActivity(
							Gallery129406.this, detailIntent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
												  ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperAllowed) {
					// Item id is the adapter position and group is the action (1 wallpaper, 3
					// share). onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}


	/* *************************************************************************** */
	/*                                                                             */
	/*                                 Activity Implementation                     */
	/*                                                                             */
	/* *************************************************************************** */


	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean handled = false;
		// The item id carries the adapter position. -1 (no position) is passed to the superclass.
		int position = item.getItemId();
		if(position != -1 )
		{
			switch (item.getGroupId()) {

				case 1:	// Set as Wallpaper
					if (wallpaperAllowed) {
						this.permissionRequestCode = 2;
						this.pendingPosition = position;	// Used again once the permission request returns
						// If the permission is already granted, the photo is set at once.
						// Otherwise a rationale dialog or a direct request follows, and
						// onRequestPermissionsResult resumes with pendingPosition.
						if (ContextCompat.checkSelfPermission(
								this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager
									.PERMISSION_GRANTED) {

							if (ActivityCompat.shouldShowRequestPermissionRationale(
									this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											// Only the positive button sends the request. Cancel
											// leaves the photo unset.
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(
														Gallery129406.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;

											default:
												break;
										}
									}
								};
								AlertDialog dialog = new AlertDialog
										.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create();
								dialog.show();
							} else {
								ActivityCompat.requestPermissions(
										this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						}
						else {
							setPhotoAs(position);
						}
					}

					handled = true;
					break;

				case 2:
					// Group 2 is consumed without any action.
					handled = true;
					break;

				case 3:	// Share Photo
					if (shareAllowed) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String photoAsset = getPhotoAssetPath(position);
						if (photoAsset != "") {
							// Points at FileAssetProvider's authority. The provider strips the
							// leading slash, so the rest of the path is the asset name it opens.
							Uri uri = Uri
									.parse("content://com.mivorio.dev660614.app749015.provider.FileAssetProvider/"
											+ photoAsset);
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
							shareIntent = Intent.createChooser(
									shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}

					handled = true;
					break;

				default:
					handled = super.onContextItemSelected(item);
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Paired with unregisterReceiver in onDestroy. The two calls must stay matched.
		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (activityIndex == -1) {
			activityIndex = ActivityMenuHelper.getActivityIndex(this);
		}
		setupActivity();
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (null != recyclerView) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example at 1080x1920: min(360, 640) gives size 360 and 1080/360 gives 3 columns,
			// which is exact. At 1000x1920: size 333 and 1000/333 gives 3, but 3 < 3.003, so 4
			// columns.
			thumbnailSize =  Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth() / (double)thumbnailSize) {
				columnCount++;
			}
			// Recomputes the size so the columns fill the width. For 1000 px and 4 columns that is
			// 250. The integer-division remainder is left unused.
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0: // Manager List View
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // Manager Grid View
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default: // Manager List View
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter( this );

			if (layoutType == 1) {
				// Padding decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new PaddingItemDecoration(this));
			}

			recyclerView.setAdapter(photoAdapter);
		}
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResult) {
		switch (requestCode) {

			case 2:
				// An empty result array means the request was interrupted. Only an explicit grant
				// resumes setPhotoAs with the stored position.
				if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission granted
					setPhotoAs(pendingPosition);
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


}
