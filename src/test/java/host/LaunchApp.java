package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.sxb.com.shangxuebao.com.shangxuetong.plash.WelcomeActivity;

/**
 * The README's start command: launches the launcher activity the way the host does and prints what
 * its first screen shows. Not a test (surefire's default pattern leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
		System.out.println("Launched " + welcome.getClass().getSimpleName() + "; the screen shows:");
		print(welcome.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
