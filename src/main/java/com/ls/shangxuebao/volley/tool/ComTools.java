/*
 * Maps each URL to a file in the cache directory named img_ plus the hex of the URL's hashCode.
 * saveBitmap writes that file as PNG and getBitmap2 decodes it back. Two URLs with equal hashCodes
 * share one file.
 */
package com.ls.shangxuebao.volley.tool;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The disk copies of images, one file per URL in the app's cache folder.
 */
public class ComTools {

	private static File file(String url, Context context) {
		return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
	}

	public static boolean isFileExist(String url, Context context) {
		return url != null && file(url, context).exists();
	}

	public static Bitmap getBitmap2(String url, Context context) {
		File f = file(url, context);
		// Returns null when no file exists for the URL.
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public static void saveBitmap(String url, Bitmap bitmap, Context context) {
		try {
			FileOutputStream out = new FileOutputStream(file(url, context));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
