/*
 * Keeps one shared generator. createBitmap picks a new code before drawing it, so getCode matches
 * the latest image and is null before the first draw. A caller must read the code from the same
 * instance that drew the image.
 */
package tool;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local image captcha: createBitmap draws a new random code (letters and digits on a light
 * background with noise lines); getCode returns the code of the last drawn image.
 */
public class BPUtil {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int FONT_SIZE = 32;

	private static BPUtil bpUtil;

	private final Random random = new Random();
	private String code;

	/**
	 * Created on the first call and reused after that, so every screen and test sees the same last
	 * code.
	 */
	public static BPUtil getInstance() {
		if (bpUtil == null) {
			bpUtil = new BPUtil();
		}
		return bpUtil;
	}

	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// At 120 wide with 4 characters, step is 24. Character i is placed at 12 + 24i plus 0 to
		// 11, so i=0 lands at 12..23 and i=3 at 84..95. Each baseline falls between 31 and 38.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomDarkColor());
			canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 2),
					HEIGHT - 10 - random.nextInt(8), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomDarkColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			// CHARS has no '0', so a typed "0000" can never equal a drawn code.
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomDarkColor() {
		// Each channel is 0 to 119, so text and lines stay darker than the 238 grey background.
		return Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120));
	}
}
