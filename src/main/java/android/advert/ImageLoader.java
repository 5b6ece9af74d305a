/*
 * A two-level image cache. Bitmaps are kept in memory in an ImageMemoryCache keyed by URL, and on
 * disk as md5(url)+".jpg" files in cacheDir. getBitmap is a synchronous lookup of memory and then
 * disk, with no network. fetch is asynchronous: it records one callback per URL, then either posts
 * a bitmap decoded from disk or starts an ImageDownloadTask thread. Both routes end in
 * ImageLoaderHandler, which caches the bitmap and calls and removes the callback.
 */
package android.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ImageLoader {
	private File cacheDir;
	Context context;
	/**
	 * Maps URL to the ImageCallback waiting on it. A key here means a load for that URL is already
	 * in flight.
	 */
	HashMap callbacks;
	ImageMemoryCache memCache;
	public ImageLoader(Context context, File cacheDir) {
		this(context, cacheDir, 30);
	}

	public ImageLoader(Context context, File cacheDir, int cacheSize) {

		this.cacheDir = cacheDir;
		this.context = context.getApplicationContext();
		callbacks = new HashMap();
		// The constructor without a size uses 30, which is the hard-tier limit of the memory
		// cache.
		memCache = new ImageMemoryCache(cacheSize);
	}

	// Decodes a cached image file; a file that cannot be decoded is deleted
	Bitmap decodeFile(File f) {
		Bitmap bmp = null;
		FileInputStream stream1 = null;
		// A missing file gives null without any delete.
		if (f.exists()) {
			try {
				stream1 = new FileInputStream(f);
				bmp = BitmapFactory.decodeStream(stream1);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				AdLog.warn(ImageLoader.class, e.getMessage());
			} catch (OutOfMemoryError err) {
				AdLog.warn(ImageLoader.class, err.getMessage());
				memCache.clear();
				System.gc();
			} finally {
				// A file that decoded to null is removed, so a later fetch downloads it again
				// instead of failing on the same file.
				if (bmp == null) {
					f.delete();
				}
				if (stream1 != null) {
					try {
						stream1.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return bmp;
	}

	private boolean ensureCacheDir() {
		boolean ret = true;
		if (!cacheDir.exists()) {
			ret = cacheDir.mkdirs();
		}
		return ret;
	}

	/**
	 * Memory is checked first. On a miss the disk file is decoded, and the result is promoted into
	 * memory.
	 */
	public Bitmap getBitmap(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		Bitmap bmp = (Bitmap) memCache.get(imageUrl);
		boolean eResult;
		if (bmp == null) {
			eResult = ensureCacheDir();
			if (eResult) {
				File f = new File(cacheDir, AdUtils.md5(imageUrl) + ".jpg");

				bmp = decodeFile(f);
				if (bmp != null) {
					memCache.put(imageUrl, bmp);
				}
			}
		}

		return bmp;
	}

	public void clearCache() {
		callbacks.clear();
		memCache.clear();
	}

	/**
	 * Returns true only when the image was already in memory (with a non-null callback) or on
	 * disk. On disk, the callback still runs later through the handler, not before this returns.
	 */
	public boolean fetch(String imageUrl, int itemId, ImageCallback callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			if (callback != null) {
				callback.onBitmapLoaded(null, imageUrl, itemId);
			}
			return false;
		}

		Bitmap bmp = (Bitmap) memCache.get(imageUrl);
		// With a null callback a memory hit is not returned here. The code goes on down the disk
		// and download path.
		if (bmp != null && callback != null) {
			callback.onBitmapLoaded(bmp, imageUrl, itemId);
			return true;
		} else {
			// A load already in flight for this URL gets its callback replaced, so only the latest
			// caller is notified. No second download starts.
			if (callbacks.containsKey(imageUrl)) {
				callbacks.put(imageUrl, callback);
				return false;
			}
			callbacks.put(imageUrl, callback);
			boolean eResult;
			boolean exist = false;
			eResult = ensureCacheDir();
			if (eResult) {
				File f = new File(cacheDir, AdUtils.md5(imageUrl) + ".jpg");

				bmp = decodeFile(f);
				if (bmp != null) {
					exist = true;
					// The disk hit is delivered through the handler like a download result, so the
					// callback always runs on the handler's thread.
					Message message = handler.obtainMessage(1);
					message.obj = bmp;
					Bundle b = new Bundle();
					b.putString("imageUrl", imageUrl);
					b.putInt("itemId", itemId);
					message.setData(b);
					handler.sendMessage(message);
				}
			}
			if (!exist) {
				ImageDownloadTask task = new ImageDownloadTask(this);
				task.setParams(handler, cacheDir, AdUtils.md5(imageUrl) + ".jpg",
						imageUrl, itemId);
				// Each miss gets its own thread, with no pool or limit.
				new Thread(task).start();
			}
			return exist;
		}

	}

	/**
	 * Created when the ImageLoader is built, so it binds to that thread's Looper; a thread without
	 * a Looper cannot build an ImageLoader.
	 */
	private final Handler handler = new ImageLoaderHandler(this);

}
