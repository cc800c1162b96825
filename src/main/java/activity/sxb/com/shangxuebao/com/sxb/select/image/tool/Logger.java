/*
 * Logging contract made of five method pairs, v, d, i, w and e. Each pair takes a tag and a
 * message, the second overload also takes a Throwable, and every method returns an int.
 */
package activity.sxb.com.shangxuebao.com.sxb.select.image.tool;

public interface Logger {

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);
}
