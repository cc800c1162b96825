package activity.sxb.com.shangxuebao.com.sl.shangxuebao.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Picture helpers.
 */
public class PhotoTool {

	/**
	 * JPEG-compresses the bitmap, lowering the quality by 10 at a time until it fits in maxKb
	 * kilobytes (or the quality reaches 10), and returns the decoded result.
	 */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > maxKb && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
}
