package com.ls.shangxuebao.volley.tool;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley image cache that keeps each fetched image on disk, where ComTools finds it by its URL.
 */
public class BitmapCacheer implements ImageCache {

	private Context context;

	public BitmapCacheer(Context context) {
		this.context = context;
	}

	@Override
	public Bitmap getBitmap(String key) {
		return ComTools.getBitmap2(url(key), context);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		ComTools.saveBitmap(url(key), bitmap, context);
	}

	/** Volley's cache key is "#W<w>#H<h>#S<scaleType>" followed by the URL. */
	private static String url(String key) {
		int i = key.indexOf("http");
		return i > 0 ? key.substring(i) : key;
	}
}
