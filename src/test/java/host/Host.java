package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;

/** Test steps the app's jobs share: waiting for background replies, logging in. */
public class Host {

	/**
	 * Logs in through the app's login screen with the account that activation saves, and opens the
	 * main screen it leads to.
	 */
	public static MainActivity login(String account, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("account_infor", 0).edit()
				.putString("account", account).putString("username", account).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		ShadowActivity shadow = shadowOf(login);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 10 s");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
