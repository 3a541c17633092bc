/*
 * Process-wide memory cache of decoded asset bitmaps. A lookup either hits the LRU map at once or
 * queues a decode on a single worker thread. That worker stores the result in the map before
 * posting it to the main thread, so later lookups of the same path are hits. Every caller of
 * getInstance shares the one map and the one worker.
 */
package com.mivorio.dev660614.app749015;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes bundled photos off the main thread and keeps them in memory, keyed by asset path.
 */
public final class ImageCache {
	public interface Callback {
		void onBitmapLoaded(BitmapDrawable image);
	}

	private static ImageCache instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single thread, so decodes never run in parallel and run in the order they were queued. Two
	 * misses for the same path both queue a decode.
	 */
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	/**
	 * Sized in kilobytes: an eighth of the memory the VM may use.
	 */
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					// Kilobytes, to match the unit of the cap. For example, a 480 x 480 ARGB_8888
					// bitmap is 921600 bytes and counts as 900.
					return value.getBitmap().getByteCount() / 1024;
				}
			};

	private ImageCache(Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		// Keeps the application context rather than the caller's, so the singleton holds no
		// activity. Synchronized, so two first calls still build only one instance.
		if (instance == null)
			instance = new ImageCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached image at once. Otherwise returns null, decodes the asset in the background
	 * and hands it to the callback on the main thread. An asset that cannot be read gives no call.
	 */
	public BitmapDrawable getThumbnail(final String assetPath, final Callback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream input = context.getAssets().open(assetPath)) {
					bitmap = SampledBitmapDecoder.decodeSampled(input);
				} catch (IOException e) {
				}
				// Null covers an IOException on open or read and a decoder that returns null.
				// Nothing is cached and the callback is not run for this request.
				if (bitmap == null)
					return;
				final BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
				// Stored from the worker before the post, so a main-thread lookup can hit even
				// before the callback fires.
				cache.put(assetPath, image);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main looper, so the callback may touch views directly.
						callback.onBitmapLoaded(image);
					}
				});
			}
		});
		// Null means the decode is still pending or has failed; the caller gets the image only
		// through the callback.
		return null;
	}
}
