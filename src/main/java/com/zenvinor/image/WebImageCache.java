/*
 * Caches Bitmaps by URL at two levels. The first is a static map shared by every instance, and the
 * second is PNG files in a folder under the app's cache directory. get tries memory, then disk,
 * and copies a disk hit into memory. put writes both levels. clear empties both but keeps the
 * folder.
 */
package com.zenvinor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片缓存：内存一份，缓存目录中一份；clear() 两处都清空.
 */
public class WebImageCache {

	private static final String DISK_CACHE_DIR = "web_image_cache";
	/**
	 * ConcurrentHashMap lets the image pool threads read and write at the same time.
	 */
	private static final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();

	private final File diskCacheDir;

	public WebImageCache(Context context) {
		diskCacheDir = new File(context.getApplicationContext().getCacheDir(), DISK_CACHE_DIR);
		// mkdirs returns false when the folder already exists; that result is not checked.
		diskCacheDir.mkdirs();
	}

	public Bitmap get(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File file = getFile(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	public void put(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		OutputStream out = null;
		try {
			out = new FileOutputStream(getFile(url));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void clear() {
		memoryCache.clear();
		// Only entries directly in the folder are deleted; the folder itself stays.
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File getFile(String url) {
		// Example: a URL whose hashCode is -1 is stored as "ffffffff", since toHexString prints
		// negative values in two's complement.
		return new File(diskCacheDir, Integer.toHexString(url.hashCode()));
	}
}
