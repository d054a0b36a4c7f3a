/*
 * Loads images into ImageViews, first from a memory cache, then from a file cache, and otherwise
 * by HTTP download in a BitmapLoadTask. Each loader is shared per asset path through a static map,
 * and that asset's image is the drawable shown for a null url. A running task is tied to its view
 * by the AsyncDrawable placed in it, so a later display call can find that task and either keep it
 * for the same url or cancel it.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BitmapLoader {

	private Drawable drawable = null;
	Bitmap bitmap = null;
	BitmapCache memoryCache = BitmapCache.getInstance();
	ImageFileCache fileCache;
	/**
	 * One loader per asset path; entries are only added, inside the synchronized getInstance.
	 */
	private static HashMap<String, BitmapLoader> cache = new HashMap<String, BitmapLoader>();

	/**
	 * Returns null when the asset failed to load, because drawable is set only after decoding
	 * succeeds.
	 */
	final Bitmap getBitmap() {
		if (drawable != null) {
			return bitmap;
		}
		return null;
	}

	private BitmapLoader(Context context, String path) {
		super();
		fileCache = new ImageFileCache(context);
		InputStream ins;
		try {
			ins = context.getResources().getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(ins);
			ins.close();
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeated calls with the same path return the same loader; context is used only when the
	 * first call builds it.
	 */
	public synchronized static BitmapLoader getInstance(Context context,
			String path) {
		BitmapLoader imageLoader = cache.get(path);

		if (imageLoader == null) {
			imageLoader = new BitmapLoader(context, path);
			cache.put(path, imageLoader);
		}

		return imageLoader;
	}

	static BitmapLoadTask getBitmapTask(ImageView imageView) {
		return getBitmapTaskOf(imageView);
	}

	/**
	 * A view's task is reachable only through the AsyncDrawable it currently shows; any other
	 * drawable means no task.
	 */
	private static BitmapLoadTask getBitmapTaskOf(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapLoadTask();
			}
		}
		return null;
	}

	private void startTask(String url, ImageView imageView) {
		if (url == null) {
			imageView.setImageDrawable(drawable);
		} else if (cancelPreviousTask(url, imageView)) {

			final BitmapLoadTask task = new BitmapLoadTask(this, imageView);

			AsyncDrawable asyncDrawable = null;
			try {
				asyncDrawable = new AsyncDrawable(this, task);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Installing the AsyncDrawable before execute lets a later call on this view find and
			// cancel the task.
			imageView.setImageDrawable(asyncDrawable);
			task.execute(url);
		}
	}

	/**
	 * Uses a new client for each call and shuts it down in finally; returns null on a non-200
	 * status, an absent entity or any exception.
	 */
	final Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						bitmap = BitmapDecoder
								.decode(FileUtils.readStream(inputStream), true);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getRequest.abort();
			client.getConnectionManager().shutdown();
		}
		return bitmap;

	}

	private static boolean cancelPreviousTask(String url, ImageView imageView) {
		BitmapLoadTask bitmapTask = getBitmapTaskOf(imageView);

		if (bitmapTask != null) {
			String taskUrl = bitmapTask.url;

			// Example: if the view is loading "a", a display of "b" cancels that task and returns
			// true, while a display of "a" returns false so no duplicate task starts.
			if ((taskUrl == null) || (!taskUrl.equals(url))) {
				bitmapTask.cancel(true);
			} else {
				return false;
			}
		}

		return true;
	}

	private Bitmap loadCachedBitmap(String url) {
		if (!TextUtils.isEmpty(url)) {
			memoryCache.scheduleCleanup();

			Bitmap result = memoryCache.getBitmap(url);

			// A file-cache hit is copied into the memory cache, so the next lookup is served from
			// memory.
			if (result == null) {
				result = fileCache.getBitmap(url);
				if (result != null) {
					memoryCache.putBitmap(url, result);
				}
			}
			return result;
		} else {
			return null;
		}
	}

	public Bitmap loadFromFile(String url) {
		return fileCache.getBitmap(url);
	}

	public void display(String url, ImageView imageView) {
		Bitmap bitmap = loadCachedBitmap(url);

		if (bitmap == null) {
			startTask(url, imageView);
		} else {
			// Stops a pending download for another url so it cannot later overwrite this cached
			// image.
			cancelPreviousTask(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns at once; the work runs on a new PreloadThread given this loader, the url and a
	 * callback.
	 */
	public void preload(String url) {
		PreloadCallback callback = new PreloadCallback(this, url);

		new PreloadThread(this, callback, url).start();
	}

}
