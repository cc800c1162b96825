/*
 * Every ImageLoader built with this class shares one static LRU map from request key to bitmap,
 * capped at 8 MB of bitmap bytes.
 */
package com.ls.shangxuebao.volley.tool;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory cache of Volley's ImageLoader, shared by all instances.
 */
public class BitmapCache implements ImageCache {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// A 100x100 ARGB_8888 bitmap has 400 bytes per row, so it weighs 40000 against the
			// 8388608 limit.
			return value.getRowBytes() * value.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
