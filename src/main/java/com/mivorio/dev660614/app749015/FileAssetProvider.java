/*
 * Serves the app's bundled assets read-only, using the URI path without its leading slash as the
 * asset name. The cached AssetManager from onCreate is used by openAssetFile, openTypedAssetFile
 * and query. The two open methods hand back an AssetFileDescriptor. query returns a single-row
 * cursor describing the asset. Every type is reported as image/jpeg, and insert, update and delete
 * change nothing.
 */
package com.mivorio.dev660614.app749015;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	/**
	 * Builds the FileNotFoundException message from a string resource that embeds the failing URI.
	 */
	private static String unableToOpen(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG, whatever the asset actually is.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Drops the leading slash. For example, the path "/Gallery/a.jpg" becomes the asset name
		// "Gallery/a.jpg".
		String assetPath = uri.getPath().substring(1);
		if (assetPath == null)
			throw new FileNotFoundException(unableToOpen(uri));
		try {
			// Any IOException from openFd is rethrown below as FileNotFoundException. This
			// includes an asset that cannot be opened as a descriptor.
			return assetManager.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpen(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Readers get data through openAssetFile, which is overridden and never calls this method.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Same lookup as openAssetFile. The MIME filter and options are ignored.
		String assetPath = uri.getPath().substring(1);
		if (assetPath == null)
			throw new FileNotFoundException(unableToOpen(uri));
		try {
			return assetManager.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpen(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath().substring(1);
		// Stays 0 when the asset cannot be opened, because that IOException is swallowed.
		long assetLength = 0;
		if (assetPath != null) {
			try {
				AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
				if (fileDescriptor != null) {
					assetLength = fileDescriptor.getLength();
					// The descriptor is opened only to read its length and is closed straight
					// away.
					fileDescriptor.close();
				}
			} catch (IOException e) {
			}
		}
		// The caller's projection is replaced. When the length is 0 (unknown or empty), the SIZE
		// column is left out, so the cursor has three columns instead of four.
		if (assetLength == 0) {
			projection = new String[] {
					OpenableColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		} else {
			projection = new String[] {
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
			};
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		if (assetLength == 0)
			cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		else
			cursor
					.addRow(new Object[] { uri.getLastPathSegment(), Long.valueOf(assetLength), "image/jpeg", uri
							.getLastPathSegment() });
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
