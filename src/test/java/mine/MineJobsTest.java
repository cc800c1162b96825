/*
 * Drives the Mine tab end to end under Robolectric. Each test logs in through Host, checks the
 * Mine radio button on MainActivity, then moves between screens by clicking a view and starting
 * whatever Intent the shadow recorded for that click. Because open and start pop one recorded
 * Intent each, a click must come before its start, and every screen-opening click needs its own
 * start. Backend replies come back on other threads and are posted to the main looper, so the
 * local waitFor advances that looper by 100 ms on every poll until its condition holds. Results
 * shared between screens are checked directly in SharedPreferences files and in the DatabaseTool
 * SQLite helper.
 */
package mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import com.android.volley.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.Cityinfo;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.adapter.PersonalSpaceAdapter;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update.NickNameUpdate;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.mine.MinePersonalSpace;
import com.sl.shangxuebao.http.DataTool;
import com.sl.shangxuebao.http.LoadListView;
import tool.DatabaseTool;
import tool.VolleyRequest;
import host.Host;
import stubs.Stubs;

/**
 * Mine tab jobs through the app's own screens against the stand-ins (seed: stubs/seed.json).
 * Logins go through LoginActivity. Records changed here: t2001 (陈静) gets a new sex, signature,
 * nickname, head image and a post; u1001 (李明) is only read.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/** The header shows name, account and avatar; log out clears the session and opens login. */
	@Test
	public void headerThenLogOut() {
		Activity main = mineTab("t2001", "654321");
		// Host.waitFor is used directly here, so this poll does not advance the main looper as the
		// local waitFor does.
		Host.waitFor(() -> "陈静".equals(text(main, R.id.tv_mine_name)));
		assertEquals("账号： u2001", text(main, R.id.tv_mine_count));
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_mine_images);
		// A drawable not inflated from a resource reports -1, so this waits until the avatar shows
		// a loaded image rather than any resource drawable.
		waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);

		click(main, R.id.bt_rest);
		// The empty default means both a removed key and a key cleared to "" pass; log out must
		// clear both preference files.
		assertEquals("", main.getSharedPreferences("login", 0).getString("loginId", ""));
		assertEquals("", main.getSharedPreferences("account_infor", 0).getString("account", ""));
		// getNextStartedActivity pops the Intent, so it can be read only once per start.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/** A profile reply that comes after the user logged out and the main screen closed is dropped. */
	@Test
	public void profileReplyAfterLogOutIsDropped() {
		Host.login("t2001", "654321");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// A concurrent set because Volley may call the finished listener off the test thread.
		Set<Request<?>> finished = ConcurrentHashMap.newKeySet();
		Myapplication.getHttpQuesues().addRequestFinishedListener(finished::add);
		((RadioButton) main.get().findViewById(R.id.rb_mine)).setChecked(true);
		// Running the pending transactions attaches the Mine fragment now, so its profile request
		// is already issued when the static field is read.
		main.get().getSupportFragmentManager().executePendingTransactions();
		// The static holds the last request made; reading it before log out captures the profile
		// request and not a later one.
		Request<?> profile = VolleyRequest.stringRequest;
		click(main.get(), R.id.bt_rest);
		// The screen is fully destroyed while the reply is still outstanding; the test passes once
		// that request reports finished after it.
		main.pause().stop().destroy();
		Host.waitFor(() -> finished.contains(profile));
	}

	/** The profile shows with the teacher's grade; a new sex is saved and comes back from the backend. */
	@Test
	public void profileThenChangeSex() {
		Activity main = mineTab("t2001", "654321");
		Activity info = open(main, R.id.ll_personal_infor).get();
		// The school field is filled from the profile reply, so waiting on it means the whole
		// reply has been bound before the other fields are read.
		waitFor(() -> "芙蓉区第一小学".equals(text(info, R.id.tv_school)));
		assertEquals("三年级一班,英语口语班", text(info, R.id.tv_class));
		assertEquals("三年级", text(info, R.id.tv_grade));
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_teacher).getVisibility());
		assertEquals("湖南省长沙市芙蓉区", text(info, R.id.tv_address));
		assertEquals("女", text(info, R.id.tv_sex));

		click(info, R.id.rl_sex);
		// The sex picker is a dialog, found as the latest one Robolectric recorded.
		ListView sexes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_input_sex);
		assertEquals("男", sexes.getAdapter().getItem(0));
		// Item 0 is "男", the opposite of the current value, so the save really changes the record.
		sexes.performItemClick(null, 0, 0);
		waitToast("修改成功");
		// A fresh screen is opened so the sex is read back from the backend, not from the edited
		// view.
		Activity again = open(main, R.id.ll_personal_infor).get();
		waitFor(() -> "男".equals(text(again, R.id.tv_sex)));
	}

	/** The signature is capped at 50 characters, a paste over it trimmed, saved and shown on return; the nickname screen saves too. */
	@Test
	public void changeSignatureAndNickname() {
		Activity main = mineTab("t2001", "654321");
		ActivityController<Activity> info = open(main, R.id.ll_personal_infor);
		waitFor(() -> "芙蓉区第一小学".equals(text(info.get(), R.id.tv_school)));
		// The nickname row is hidden for this account, which is why the nickname screen is built
		// directly further down.
		assertEquals(View.GONE, info.get().findViewById(R.id.rl_nick_name).getVisibility());

		Activity sign = open(info.get(), R.id.rl_signature).get();
		EditText box = (EditText) sign.findViewById(R.id.et_nick_name);
		// Forty-nine '\0' chars replaced by '签' plus one '多' give exactly 50 characters.
		String fifty = new String(new char[49]).replace('\0', '签') + "多";
		// Forty-nine characters leave room for one more.
		box.setText(fifty.substring(0, 49));
		box.setSelection(49);
		// Appending three makes 52; the cap keeps the first 50, that is 49 × '签' followed by a
		// single '多'.
		box.append("多多多");// pasted, two over the limit
		assertEquals(fifty, box.getText().toString());
		// With 50 of 50 used the counter shows 0 left.
		assertEquals("请输入个性签名还可以输入:0个字", text(sign, R.id.tv_hasnum));
		click(sign, R.id.bt_save);
		waitToast("修改成功");
		assertTrue(sign.isFinishing());
		// Pausing and resuming runs onResume again, where the info screen shows the saved
		// signature.
		info.pause().resume();
		assertEquals(fifty, text(info.get(), R.id.tv_signature));

		// Built with no Intent, so the screen gets no extras.
		Activity nick = Robolectric.buildActivity(NickNameUpdate.class).setup().get();
		((EditText) nick.findViewById(R.id.et_nick_name)).setText("陈老师");
		click(nick, R.id.bt_save);
		// The save finishes the screen only after the reply, hence the wait.
		waitFor(() -> nick.isFinishing());
		Activity again = open(main, R.id.ll_personal_infor).get();
		waitFor(() -> "芙蓉区第一小学".equals(text(again, R.id.tv_school)));
		// Both the new nickname and the earlier signature must survive a reload from the backend.
		assertEquals("陈老师", text(again, R.id.tv_nick_name));
		assertEquals(fifty, text(again, R.id.tv_signature));
	}

	/** A gallery image, cropped, is uploaded; the Mine tab reloads the new avatar. */
	@Test
	public void changeHeadImage() {
		Activity main = mineTab("t2001", "654321");
		// The later prefix check calls startsWith on this value, so the URL must be stored before
		// the test goes on.
		waitFor(() -> avatarUrl() != null);
		Activity info = open(main, R.id.ll_personal_infor).get();
		click(info, R.id.iv_user_images);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.bt_teacher_gallery).performClick();
		// The recorded for-result entry is handed back to receiveResult, so the reply reaches the
		// request code the screen used.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Reading the picked Uri now yields a 300×200 PNG.
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		// A gallery result with a Uri leads to a crop request on that same Uri.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The crop reply carries the 150×150 bitmap in the "data" extra, which the screen uploads.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitToast("上传成功");
		// The photo menu is dismissed once the upload succeeds.
		assertTrue(!menu.isShowing());
		// Waits until the stored own avatar URL names the uploaded file for this account.
		waitFor(() -> avatarUrl().startsWith("http://127.0.0.1:5099/sxtservice/upload/u2001_"));
	}

	/** Head image faults: a cancelled camera starts no crop; a crop giving no bitmap changes nothing; a gallery giving only a bitmap (no Uri) still uploads it. */
	@Test
	public void cameraCancelledAndGalleryBitmapOnly() {
		Activity main = mineTab("t2001", "654321");
		Activity info = open(main, R.id.ll_personal_infor).get();
		click(info, R.id.iv_user_images);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.bt_taecher_takephoto).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancel comes with null data.
		shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// Drains every pending for-result Intent and fails if any of them is a crop.
		for (ShadowActivity.IntentForResult next; (next = shadowOf(info).getNextStartedActivityForResult()) != null;) {
			assertNotEquals("com.android.camera.action.CROP", next.intent.getAction());
		}
		menu.findViewById(R.id.bt_taecher_takephoto).performClick();
		// RESULT_OK with null data from the camera still starts a crop.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		// This crop reply holds only EXTRA_OUTPUT and no "data" bitmap.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, crop.getData()));
		// Nothing further, such as an upload screen, is started for a crop without a bitmap.
		assertEquals(null, shadowOf(info).getNextStartedActivityForResult());

		menu.findViewById(R.id.bt_teacher_gallery).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		// The gallery reply has a bitmap but no Uri, so no crop is asked for and the bitmap is
		// uploaded as is.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitToast("上传成功");
	}

	/** The address row opens the provinces, then the cities; the choice is saved and shown. */
	@Test
	public void changeAddress() {
		Activity main = mineTab("t2001", "654321");
		ActivityController<Activity> info = open(main, R.id.ll_personal_infor);
		waitFor(() -> "芙蓉区第一小学".equals(text(info.get(), R.id.tv_school)));
		Activity pre = open(info.get(), R.id.rl_personal_address).get();
		// Tapping the province starts the city screen for it.
		Activity city = openItem(pre, R.id.lv_address_pre, "湖南省").get();
		ListView cities = (ListView) city.findViewById(R.id.lv_address_city);
		// indexOf finds the row by the Cityinfo city name, so the position does not rely on list
		// order.
		cities.performItemClick(null, indexOf(cities, "长沙市"), 0);
		assertTrue(city.isFinishing());
		// The province screen finishes only once the posted work on the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pre.isFinishing());
		// Pausing and resuming makes the info screen show the saved province and city.
		info.pause().resume();
		assertEquals("湖南省长沙市", text(info.get(), R.id.tv_address));
	}

	/** Header, first page, refresh, load more up to totalCount; a tapped post image opens the pager there. */
	@Test
	public void personalSpace() {
		// A student account whose space holds 11 posts, listed newest first with 10 per page.
		Activity main = mineTab("s1001", "123456");
		Activity space = open(main, R.id.rl_personal_space).get();
		LoadListView list = (LoadListView) space.findViewById(R.id.listview);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		assertEquals("李明", text(space, R.id.tv_nicknames));
		// Row 0 is the newest, the 11th post.
		assertEquals("我的第11条动态", content(list, 0));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) space.findViewById(R.id.swipeLayout);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		waitToast("刷新数据完成");
		// First visible 0 and a visible count equal to the total mean the last row is on screen;
		// going idle then asks for the next page.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings one row, reaching the total of 11 and no more.
		waitFor(() -> rows(list).getCount() == 11);
		// Row 10 is the oldest post.
		assertEquals("我的第1条动态", content(list, 10));

		// Position 2 is the third newest post, the ninth: 11, 10, 9.
		View post9 = rows(list).getView(2, null, list);
		// The expected time is built with DataTool.remarkDate, the same formatting the row uses,
		// so the check does not hang on fixed text.
		assertEquals("发布时间:" + DataTool.remarkDate("2024-05-09 20:15:00"),
				((TextView) post9.findViewById(R.id.tv_personal_time)).getText().toString());
		GridView images = (GridView) post9.findViewById(R.id.gv_personal_images);
		assertEquals(2, images.getAdapter().getCount());
		// Taps the second of the post's two images.
		images.performItemClick(null, 1, 1);
		Activity pager = start(space).get();
		// The pager opens on index 1, and the 1-based indicator reads "2/2".
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2/2", text(pager, R.id.indicator));
	}

	/** Personal space faults: a pull at once, whose request replaces the header's, still fills the list; a session expiring before the first page closes its dialog. */
	@Test
	public void pullAtOnceAndExpiredSession() {
		Activity main = mineTab("s1001", "123456");
		// The stub backend is read from a private static by reflection so the test can hold its
		// monitor.
		Object backend = ReflectionHelpers.getStaticField(Stubs.class, "backend");
		Activity space;
		synchronized (backend) {// a slow backend: nothing has come when the user pulls
			space = open(main, R.id.rl_personal_space).get();
			SwipeRefreshLayout swipe = (SwipeRefreshLayout) space.findViewById(R.id.swipeLayout);
			((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
			// Moves the main clock on one second while the monitor is still held, so the pull is
			// handled before any reply.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		LoadListView list = (LoadListView) space.findViewById(R.id.listview);
		// Even though the pull's request replaced the header's, the first page of 10 rows still
		// arrives.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);

		click(main, R.id.rl_personal_space);
		// Built without setup so that creating the screen, and its first requests, can happen
		// inside the held monitor.
		ActivityController<MinePersonalSpace> again = Robolectric.buildActivity(MinePersonalSpace.class, shadowOf(main).getNextStartedActivity());
		synchronized (backend) {// the session expires while the header is being asked
			again.setup();
			// commit writes at once, so the key is already bad when the held request is answered.
			main.getSharedPreferences("login", 0).edit().putString("loginKey", "expired").commit();
		}
		waitFor(() -> again.get().isFinishing());
		// The screen must not leave its progress dialog showing after it closes.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** A post written in PublishActivity is sent and then shows first in the reopened personal space. */
	@Test
	public void publishPost() {
		Activity main = mineTab("t2001", "654321");
		Activity space = open(main, R.id.rl_personal_space).get();
		LoadListView list = (LoadListView) space.findViewById(R.id.listview);
		// A non-null adapter means the first reply has been bound, even if empty.
		waitFor(() -> rows(list) != null);
		Activity publish = open(space, R.id.iv_apply).get();
		((EditText) publish.findViewById(R.id.et_content)).setText("明天春游");
		click(publish, R.id.bt_publish);
		waitToast("发布成功");
		// Publishing closes the old space screen; the publish screen starts a new one.
		assertTrue(space.isFinishing());
		// The Intent popped here is the new personal space the publish screen started.
		Activity shown = start(publish).get();
		LoadListView again = (LoadListView) shown.findViewById(R.id.listview);
		waitFor(() -> rows(again) != null && rows(again).getCount() > 0);
		// The new post must be first, as posts are listed newest first.
		assertEquals("明天春游", content(again, 0));
	}

	/** Cache size and clearing; the push switch reaches the backend; the switches' saved states come back; chat records are cleared. */
	@Test
	public void moreSettings() throws Exception {
		Activity main = mineTab("t2001", "654321");
		File cached = new File(main.getCacheDir(), "big");
		// A 3 KiB file makes the cache size show in kilobytes.
		Files.write(cached.toPath(), new byte[3 * 1024]);
		Activity seting = open(main, R.id.rl_more_seting).get();
		assertTrue(text(seting, R.id.tv_cache).endsWith("KB"));
		click(seting, R.id.rl_clear_cache);
		// The toast and the cleared size come at once, so no wait is needed.
		assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0K", text(seting, R.id.tv_cache));
		assertTrue(!cached.exists());

		// The preference file name "chaeckstate" is used as the screen writes it.
		SharedPreferences state = main.getSharedPreferences("chaeckstate", 0);
		// Turning receive off saves "close" at once, while push_tag becomes "1" only after the
		// backend reply.
		click(seting, R.id.ws_isreceive);
		assertEquals("close", state.getString("checkstate", ""));
		waitFor(() -> "1".equals(main.getSharedPreferences("pushTag", 0).getString("push_tag", "")));
		// A reopened screen must show the switch states it reads from preferences.
		Activity reopened = open(main, R.id.rl_more_seting).get();
		click(reopened, R.id.ws_isupdate);
		assertEquals("close", state.getString("checkstateupdate", ""));
		// Turning receive back on sets push_tag to "0".
		click(reopened, R.id.ws_isreceive);
		waitFor(() -> "0".equals(main.getSharedPreferences("pushTag", 0).getString("push_tag", "")));

		// Inserts one session owned by this account so clearing has a row to delete.
		DatabaseTool.openHelper.getWritableDatabase().execSQL(
				"insert into tb_chat_session(sessionId,name,target,type,createTime,owner) values('s1','三年级一班','c1','2','2024-06-01 08:00:00','u2001')");
		click(reopened, R.id.rl_clear_chatdata);
		// Confirms in the clear dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_clear).performClick();
		waitToast("聊天记录已清除");
		// The count covers every row in the table, not only this owner's.
		try (Cursor c = DatabaseTool.openHelper.getReadableDatabase().rawQuery("select * from tb_chat_session", null)) {
			assertEquals(0, c.getCount());
		}
	}

	/** About and common problems load the server's pages; the version screen says the installed one is the newest. */
	@Test
	public void aboutProblemsVersion() {
		Activity main = mineTab("t2001", "654321");
		Activity about = open(main, R.id.rl_about_mine).get();
		// The WebView shadow records the last URL given to loadUrl.
		assertEquals("http://127.0.0.1:5099/sxtservice/html/AboutUs.html",
				shadowOf((WebView) about.findViewById(R.id.wv_view)).getLastLoadedUrl());
		Activity problems = open(main, R.id.rl_common_problem).get();
		assertEquals("http://127.0.0.1:5099/sxtservice/html/CommonProblem.html",
				shadowOf((WebView) problems.findViewById(R.id.wv_view)).getLastLoadedUrl());
		Activity version = open(main, R.id.rl_upgraded_version).get();
		assertEquals("当前版本：1.0", text(version, R.id.tv_version));
		// The newest-version text needs the backend reply, so it is waited for.
		waitFor(() -> "已是最新版本".equals(text(version, R.id.tv_newest)));
	}

	/** Logs in through LoginActivity (Host.login) and opens the mine tab. */
	private static Activity mineTab(String account, String password) {
		// Host.login returns the MainActivity reached after login.
		Activity main = Host.login(account, password);
		((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
		// Idling runs the tab switch and the fragment work it posts.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Clicks the view and starts the activity it asked for, as the host would. */
	private static ActivityController<Activity> open(Activity from, int id) {
		click(from, id);
		return start(from);
	}

	/**
	 * Pops the next Intent started from the screen, resolves its target class by name and builds
	 * it with that same Intent through full setup; the unchecked cast is needed because the class
	 * is known only at run time.
	 */
	private static ActivityController<Activity> start(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails plainly here when the click started nothing, instead of throwing a
		// NullPointerException below.
		assertNotNull(intent);
		try {
			// asSubclass throws ClassCastException if the target is not an Activity.
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(c, intent);
			return controller.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the list row whose text is name and starts what it opens. */
	private static ActivityController<Activity> openItem(Activity from, int listId, String name) {
		ListView list = (ListView) from.findViewById(listId);
		// The view argument is null, so the list's item click listener gets no row view.
		list.performItemClick(null, indexOf(list, name), 0);
		return start(from);
	}

	/**
	 * Linear search that assumes every item is a Cityinfo and returns the first match, so it
	 * serves for both province and city lists; a missing name fails the test.
	 */
	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Cityinfo) list.getAdapter().getItem(i)).getCity_name())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** The own avatar URL the Mine tab stored in Chat.db (tb_chat_img), or null. */
	private static String avatarUrl() {
		// Looks only at the row for u2001 with type 0; no row yields null.
		try (Cursor c = DatabaseTool.openHelper.getReadableDatabase()
				.rawQuery("select img from tb_chat_img where id=? and type=0", new String[] { "u2001" })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 has no effect for PNG, which is lossless.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void waitToast(String text) {
		// Only the latest toast is compared, so a matching toast already replaced by another one
		// never satisfies this.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Object content(LoadListView list, int row) {
		// Each row is a map; the post text sits under "personal_content".
		return ((Map<?, ?>) rows(list).getItem(row)).get("personal_content");
	}

	private static PersonalSpaceAdapter rows(LoadListView list) {
		// LoadListView wraps its adapter in a HeaderViewListAdapter, which is unwrapped here; null
		// means no adapter has been set yet.
		return list.getAdapter() == null ? null : (PersonalSpaceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Host.waitFor, also moving the paused clock on (Volley's image replies and the screens' delays are posted later). */
	private static void waitFor(BooleanSupplier cond) {
		Host.waitFor(() -> {
			// Each poll moves the main clock on 100 ms before testing the condition, so posted
			// replies and delays run between polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return cond.getAsBoolean();
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// performClick runs the click listener at once; an id missing from the layout throws a
		// NullPointerException.
		a.findViewById(id).performClick();
	}
}
