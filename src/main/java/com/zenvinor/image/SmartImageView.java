/*
 * Loads a URL's image into this ImageView away from the UI thread. setImageUrl records the URL,
 * optionally shows a loading image, and queues load on a shared pool. load checks WebImageCache,
 * then downloads and decodes the image, then stores it. The result is posted to the main looper
 * and applied only if currentUrl still matches. This way a recycled view keeps the image for its
 * newest URL.
 */
package com.zenvinor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按地址加载图片的 ImageView：先显示加载图，在后台线程取图(先查 WebImageCache)，
 * 取到后显示，失败时显示备用图.
 */
public class SmartImageView extends ImageView {

	/**
	 * Shared by all instances: at most four fetches run at once and the rest wait in the queue.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Written by setImageUrl and read only inside the runnable posted to the main looper.
	 */
	private String currentUrl;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		// 0 for both resources means no loading image and nothing shown on failure.
		setImageUrl(url, 0, 0);
	}

	public void setImageUrl(final String url, final int fallbackResource, int loadingResource) {
		currentUrl = url;
		if (loadingResource != 0) {
			setImageResource(loadingResource);
		}
		// A new cache object per call still shares hits, because its memory map is static.
		final WebImageCache cache = new WebImageCache(getContext());
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(cache, url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 视图已被复用给别的地址时不再覆盖
						if (!url.equals(currentUrl)) {
							return;
						}
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (fallbackResource != 0) {
							setImageResource(fallbackResource);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(WebImageCache cache, String url) {
		// get may decode a file from disk, which is why it runs on a pool thread.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			URLConnection conn = new URL(url).openConnection();
			// Connect waits 5 s and each read 10 s; a timeout throws, is caught below and gives
			// null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and such a result is not
				// cached.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
