/*
 * Decides the start-up route from the "isinto" flag in the "config" preferences. When it is set,
 * the app goes straight to LoginActivity and this screen finishes; otherwise GuideFragment4 fills
 * the whole content.
 */
package activity.sxb.com.shangxuebao.com.shangxuetong.plash;

import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

//启动界面：第一次显示引导页，之后直接进入登录界面
public class WelcomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSharedPreferences("config", MODE_PRIVATE).getBoolean("isinto", false)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new GuideFragment4()).commit();
		}
	}
}
