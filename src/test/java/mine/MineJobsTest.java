package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import host.Host;

/**
 * Mine tab jobs P1-P13 through the app's own screens against the stand-ins (seed: stubs/seed.json).
 * Logins go through LoginActivity. Records changed here: t2001 (陈静) gets a new sex, signature,
 * nickname, head image and a post; u1001 (李明) is only read.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/** P1 + P13: the header shows name, account and avatar; log out clears the session and opens login. */
	@Test
	public void p1_p13_headerThenLogOut() {
		Activity main = mineTab("t2001", "陈静", "654321");
		Host.waitFor(() -> "陈静".equals(text(main, R.id.tv_mine_name)));
		assertEquals("账号： u2001", text(main, R.id.tv_mine_count));
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_mine_images);
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);

		click(main, R.id.bt_rest);
		assertEquals("", main.getSharedPreferences("login", 0).getString("loginId", ""));
		assertEquals("", main.getSharedPreferences("account_infor", 0).getString("account", ""));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** Logs in through LoginActivity (account as activation saves it) and opens the mine tab. */
	private static Activity mineTab(String account, String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("account_infor", 0).edit()
				.putString("username", name).putString("account", account).commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		click(login, R.id.login);
		Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Host.waitFor, also moving the paused clock on (Volley's image replies and the screens' delays are posted later). */
	private static void waitFor(BooleanSupplier cond) {
		Host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return cond.getAsBoolean();
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
