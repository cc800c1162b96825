/*
 * Drives the login, activation and password-recovery screens under Robolectric. Small helpers
 * type, click and follow the intent each screen starts by building the next activity from it, so a
 * test walks from screen to screen the way a user does. Replies from the server arrive
 * asynchronously, so outcomes such as toasts, list rows and started activities are awaited with
 * Host.waitFor. State passes between screens through SharedPreferences (account_infor,
 * activation_type, student_id, login) that tests write before building the activity that reads
 * them.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.ActivationActivityOne;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.ActivationActivityThree;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.ActivationActivityTwo;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.FoundPwdActivityFive;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.FoundPwdActivityThree;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.FoundPwdActivityTwo;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.CityPicker;
import host.Host;
import stubs.Stubs;
import tool.BPUtil;
import tool.DatabaseTool;

/**
 * Account jobs through the app's own screens against the stand-ins (seed: stubs/seed.json).
 * Records changed here: s1003 and t2002 get activated, s1004 gets a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Account from the saved activation prefs, typed password; empty fields and a wrong password are refused. */
	@Test
	public void logInWithSavedAccount() {
		// account_infor as ActivationActivityTwo saves it for an active record (李明 s1001 / 123456)
		RuntimeEnvironment.getApplication().getSharedPreferences("account_infor", 0).edit()
				.putString("username", "李明").putString("userid", "u1001").putString("account", "s1001").commit();
		// setup() runs create, start and resume, so the saved name is already filled in when it is
		// read.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("李明", text(login, R.id.et_username));

		// Each empty field is tried alone while the other is filled: first the password is empty,
		// then the name. This way each message is checked on its own.
		click(login, R.id.login);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_username, "");
		type(login, R.id.et_password, "123456");
		click(login, R.id.login);
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_username, "李明");
		type(login, R.id.et_password, "654321");
		click(login, R.id.login);
		// The wrong-password reply comes back asynchronously, so the toast is awaited rather than
		// asserted at once.
		waitToast("密码错误");
		type(login, R.id.et_password, "123456");
		click(login, R.id.login);
		assertStarted(login, MainActivity.class);
		SharedPreferences session = login.getSharedPreferences("login", 0);
		assertEquals("u1001", session.getString("loginId", null));
		// The login prefs store the MQTT port as text, so it is compared with the port number
		// turned into a String.
		assertEquals(String.valueOf(Stubs.MQTT_PORT), session.getString("port", null));
		assertEquals("李明", login.getSharedPreferences("username", 0).getString("chat_name", null));
		// The avatar is cached in tb_chat_img under the user id. Only the end of the path is
		// checked, so the URL prefix does not matter.
		Cursor avatar = DatabaseTool.openHelper.getReadableDatabase()
				.rawQuery("select img from tb_chat_img where id=?", new String[] { "u1001" });
		// moveToFirst is false when no row was stored, which fails the test here.
		assertTrue(avatar.moveToFirst());
		assertTrue(avatar.getString(0).endsWith("img/u1001.png"));
		avatar.close();
	}

	/** An account typed over the saved name is the one that logs in. */
	@Test
	public void logInWithTypedAccount() {
		RuntimeEnvironment.getApplication().getSharedPreferences("account_infor", 0).edit()
				.putString("username", "赵磊").putString("userid", "u1004").putString("account", "s1004").commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The typed account replaces the name from the saved prefs. The resulting loginId u1001
		// shows the typed account won over the saved u1004.
		type(login, R.id.et_username, "s1001");
		type(login, R.id.et_password, "123456");
		click(login, R.id.login);
		assertStarted(login, MainActivity.class);
		assertEquals("u1001", login.getSharedPreferences("login", 0).getString("loginId", null));
	}

	/** Role, area from the CityPicker dialog, name; no match shows the empty view; an active record goes to login. */
	@Test
	public void findActiveRecordGoesToLogin() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.iv_activation);
		Activity one = next(login);
		click(one, R.id.bt_stu_and_parents);
		Activity two = next(one);
		pickArea(two, "湖南省", "长沙市", "芙蓉区");
		assertEquals("湖南省长沙市芙蓉区", text(two, R.id.tv_address_name));

		// Typing alone starts the search; no button is clicked.
		type(two, R.id.et_name, "无此人");
		ListView list = (ListView) two.findViewById(R.id.lv_data);
		Host.waitFor(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);

		type(two, R.id.et_name, "李明");
		Host.waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals(View.GONE, list.getEmptyView().getVisibility());
		// An active record sends the user back to LoginActivity with its name filled in and its
		// account saved in account_infor.
		shadowOf(list).performItemClick(0);
		Activity back = next(two);
		assertTrue(back instanceof LoginActivity);
		assertEquals("李明", text(back, R.id.et_username));
		assertEquals("s1001", back.getSharedPreferences("account_infor", 0).getString("account", null));
	}

	/** Student activation: parent's phone, SMS code, verify, mismatched then equal passwords; ends logged in, and logs in again by name. */
	@Test
	public void activateStudentEndsOnMainScreen() {
		Activity three = findInactiveRecord(R.id.bt_stu_and_parents, "张伟");
		ListView parents = (ListView) three.findViewById(R.id.lv_data);
		// The parents list loads after the screen opens, so the test waits until it has exactly
		// one row before clicking it.
		Host.waitFor(() -> parents.getAdapter() != null && parents.getCount() == 1);
		shadowOf(parents).performItemClick(0);
		assertEquals(View.VISIBLE, three.findViewById(R.id.ll_input).getVisibility());
		assertEquals("13800000004", text(three, R.id.tv_get_tel));

		// The mismatch text is matched exactly, including its trailing space.
		smsCodeAndPassword(three, "13800000004", R.id.et_passwordagin, "密码输入不一致！ ", R.id.bt_activation);
		assertStarted(three, MainActivity.class);
		assertEquals("u1003", three.getSharedPreferences("login", 0).getString("loginId", null));

		// loginId is removed before a fresh LoginActivity is built, so the loginId checked
		// afterwards can only come from this second login.
		three.getSharedPreferences("login", 0).edit().remove("loginId").commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "张伟");
		type(login, R.id.et_password, "abc123");
		click(login, R.id.login);
		assertStarted(login, MainActivity.class);
		assertEquals("u1003", login.getSharedPreferences("login", 0).getString("loginId", null));
	}

	/** Teacher activation: own phone, SMS code, password; ends logged in. */
	@Test
	public void activateTeacherEndsOnMainScreen() {
		Activity three = findInactiveRecord(R.id.bt_teacher, "刘洋");
		// Teachers have no parent row, so their own phone is shown directly.
		assertEquals(View.GONE, three.findViewById(R.id.rl_father).getVisibility());
		assertEquals("13900000002", text(three, R.id.tv_get_tel));

		smsCodeAndPassword(three, "13900000002", R.id.et_passwordagin, "密码输入不一致！ ", R.id.bt_activation);
		assertStarted(three, MainActivity.class);
		assertEquals("u2002", three.getSharedPreferences("login", 0).getString("loginId", null));
	}

	/** Role, area, active student, parent phone, image captcha (a wrong one refused), SMS, new password, login. */
	@Test
	public void recoverPasswordThenLogIn() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_found_pwd);
		Activity one = next(login);
		click(one, R.id.bt_stu_and_parents);
		Activity two = next(one);
		// A different district from the login test: this record is found under 天心区.
		pickArea(two, "湖南省", "长沙市", "天心区");
		type(two, R.id.et_name, "赵磊");
		ListView list = (ListView) two.findViewById(R.id.lv_data);
		Host.waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		shadowOf(list).performItemClick(0);

		Activity three = next(two);
		ListView parents = (ListView) three.findViewById(R.id.lv_data);
		Host.waitFor(() -> parents.getAdapter() != null && parents.getCount() == 1);
		shadowOf(parents).performItemClick(0);

		Activity four = next(three);
		assertEquals("13800000005", text(four, R.id.tv_tel));
		// A wrong captcha is refused without waiting, because the toast is already shown when the
		// click returns.
		type(four, R.id.ev_verify, "0000");
		click(four, R.id.bt_next);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// The shared BPUtil instance still holds the code of the image this screen drew.
		type(four, R.id.ev_verify, BPUtil.getInstance().getCode());
		click(four, R.id.bt_next);

		Activity five = next(four);
		assertEquals("13800000005", text(five, R.id.tv_get_tel));
		// Recovery uses its own confirm field, button and mismatch text, also with a trailing
		// space.
		smsCodeAndPassword(five, "13800000005", R.id.et_passwordok, "两次密码输入不一致！ ", R.id.bt_ok);
		// The next screen starts only after the server accepts the new password, so the test waits
		// for it.
		Host.waitFor(() -> shadowOf(five).peekNextStartedActivity() != null);
		Activity relogin = next(five);
		assertEquals("赵磊", text(relogin, R.id.et_username));
		type(relogin, R.id.et_password, "abc123");
		click(relogin, R.id.login);
		assertStarted(relogin, MainActivity.class);
		assertEquals("u1004", relogin.getSharedPreferences("login", 0).getString("loginId", null));
	}

	/** A match, then none (the rows are cleared), then a touch on the screen lays the list out again. */
	@Test
	public void searchAfterNoMatch() {
		// Two screens times two roles gives four runs, each starting from a newly built activity.
		for (Class<? extends Activity> c : Arrays.asList(ActivationActivityTwo.class, FoundPwdActivityTwo.class)) {
			for (String role : new String[] { "is_stu_and_parents", "is_teacher" }) {
				// The role is written before each build so the screen reads it when it is created.
				RuntimeEnvironment.getApplication().getSharedPreferences("activation_type", 0).edit()
						.putString("type", role).commit();
				Activity two = Robolectric.buildActivity(c).setup().get();
				ListView list = (ListView) two.findViewById(R.id.lv_data);
				type(two, R.id.et_name, role.equals("is_teacher") ? "陈静" : "李明");
				Host.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
				type(two, R.id.et_name, "无此人");
				Host.waitFor(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
				// the user touches the screen again: the window enters touch mode and the list lays out its rows
				list.getViewRootImpl().touchModeChanged(true);
				// Only after the relayout does the list report zero rows, which shows the earlier
				// rows were cleared.
				Host.waitFor(() -> list.getCount() == 0);
			}
		}
	}

	/** Parents of a student the server no longer has: its message shows and the spinner goes. */
	@Test
	public void parentsOfUnknownStudent() {
		RuntimeEnvironment.getApplication().getSharedPreferences("activation_type", 0).edit()
				.putString("type", "is_stu_and_parents").commit();
		// u1009 is a student id the server does not know.
		RuntimeEnvironment.getApplication().getSharedPreferences("student_id", 0).edit()
				.putString("student_id", "u1009").commit();
		for (Class<? extends Activity> c : Arrays.asList(ActivationActivityThree.class, FoundPwdActivityThree.class)) {
			// Clearing the toasts stops the first screen's message from satisfying the second
			// screen's check.
			ShadowToast.reset();
			Robolectric.buildActivity(c).setup();
			// The newest dialog right after setup is the loading spinner; the test waits until it
			// is dismissed.
			Dialog spinner = ShadowDialog.getLatestDialog();
			Host.waitFor(() -> !spinner.isShowing());
			assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Back from the new-password step, the captcha step shows the phone again. */
	@Test
	public void backFromStepFiveKeepsPhone() {
		RuntimeEnvironment.getApplication().getSharedPreferences("activation_type", 0).edit()
				.putString("type", "is_stu_and_parents").commit();
		// Step five is built directly with the phone as the tel extra; going back must pass that
		// number on to step four.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundPwdActivityFive.class).putExtra("tel", "13800000005");
		Activity five = Robolectric.buildActivity(FoundPwdActivityFive.class, intent).setup().get();
		click(five, R.id.iv_return);
		assertEquals("13800000005", text(next(five), R.id.tv_tel));
	}

	/** ActivationActivityOne -> role -> Two (default area 430102) -> name -> the inactive row -> Three. */
	private static Activity findInactiveRecord(int roleButton, String name) {
		// The activation path starts at ActivationActivityOne; the password-recovery test builds
		// its own path by hand.
		Activity one = Robolectric.buildActivity(ActivationActivityOne.class).setup().get();
		click(one, roleButton);
		Activity two = next(one);
		type(two, R.id.et_name, name);
		ListView list = (ListView) two.findViewById(R.id.lv_data);
		Host.waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		return next(two);
	}

	/** Gets and verifies the SMS code, then tries mismatched passwords, then equal ones ("abc123"). */
	private static void smsCodeAndPassword(Activity a, String phone, int againId, String mismatch, int okId) {
		click(a, R.id.bt_get_code);
		waitToast("验证码已发送");
		// The code field gets focus, then loses it to the password field. That focus change is
		// what starts verification here, so the success toast is awaited before any password is
		// typed.
		EditText code = (EditText) a.findViewById(R.id.ev_verify);
		code.requestFocus();
		// Stubs.lastSms returns the code most recently sent to this phone.
		code.setText(Stubs.lastSms(phone));
		a.findViewById(R.id.et_password).requestFocus();
		waitToast("验证成功");
		type(a, R.id.et_password, "abc123");
		type(a, againId, "abc124");
		click(a, okId);
		// The mismatch is checked at once because the toast is shown synchronously on the click.
		assertEquals(mismatch, ShadowToast.getTextOfLatestToast());
		type(a, againId, "abc123");
		// Nothing is asserted after the second click; callers wait for the screen it starts.
		click(a, okId);
	}

	/** Opens the address dialog, picks province, city and district, and confirms. */
	private static void pickArea(Activity a, String province, String city, String district) {
		click(a, R.id.rl_select_address);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CityPicker picker = (CityPicker) dialog.findViewById(R.id.citypicker);
		String[] names = { province, city, district };
		for (int level = 0; level < 3; level++) {
			// The CityPicker's first three children are the province, city and district spinners,
			// in that order.
			Spinner spinner = (Spinner) picker.getChildAt(level);
			int i = 0;
			while (!names[level].equals(spinner.getItemAtPosition(i))) {
				// The search stops and fails once it passes the last item, so it never reads
				// beyond the list.
				if (++i == spinner.getCount()) {
					fail(names[level] + " not offered");
				}
			}
			spinner.setSelection(i);
			// Running the main looper after each selection lets the next spinner refill for the
			// chosen parent. For example, the cities appear only after 湖南省 is picked.
			shadowOf(Looper.getMainLooper()).idle();
		}
		dialog.findViewById(R.id.bt_address_ok).performClick();
		// Confirming the area closes the dialog.
		assertFalse(dialog.isShowing());
	}

	private static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so the next call gets the
		// following one. The intent is also handed to the new activity, so its extras reach it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class name that cannot be loaded is turned into a test failure.
			throw new AssertionError(e);
		}
	}

	private static void assertStarted(Activity from, Class<?> target) {
		// The test waits by peeking, which leaves the intent in place; getNextStartedActivity then
		// takes it, so the next call to next() sees the following one.
		Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void waitToast(String text) {
		// Matches the latest toast exactly, so an identical toast shown earlier also satisfies it.
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText fires the field's text watchers just as typing would, which is what starts the name
	 * searches.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		// performClick runs the click listener synchronously on the test thread.
		a.findViewById(id).performClick();
	}
}
