package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvolio.im.ImConstants;
import com.garvolio.im.ImCoreService;
import com.sl.shangxuebao.http.DataTool;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatDetailActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.GroupInforActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.BigMsgBean;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.com.sl.shangxuebao.bean.MessageDtailsBean;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import host.Host;
import tool.Constant;
import tool.DatabaseTool;

/**
 * Messages jobs and the IM SDK through the app's screens against the stand-ins. The app
 * is one user's phone; the other user's phone is played over HTTP (login, getSessionInfo, sendMsg),
 * as that phone's app would post them. Seed users: 李明 u1001 (s1001 / 123456), 陈静 u2001 (t2001 / 654321).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

	/** Messages sent while 陈静 is away are pulled (getMsgUnReadList) and acknowledged; one sent while she is online is pushed over MQTT; all show unread, newest conversation first. */
	@Test
	public void pulledAndPushedMessagesShowUnread() throws Exception {
		String li = login("s1001", "123456").getString("loginKey");
		send(li, "u2001", "0", "老师好");
		Thread.sleep(1000);// message times count whole seconds
		send(li, "c1", "2", "作业交了");// in the class chat
		Activity main = logInThroughLoginScreen("t2001", "陈静", "654321");
		ListView lv = (ListView) main.findViewById(R.id.lv_message);
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("三年级一班", row(lv, 0, R.id.tv_message_name));
		assertEquals("李明", row(lv, 1, R.id.tv_message_name));
		assertEquals("老师好", row(lv, 1, R.id.tv_message_content));
		assertEquals("1", row(lv, 1, R.id.tv_message_unread));
		String chen = main.getSharedPreferences("login", 0).getString("loginKey", "");
		Host.waitFor(() -> unreadOnServer(chen) == 0);

		Host.waitFor(() -> ShadowLog.getLogsForTag(ImConstants.TAG).stream().anyMatch(l -> l.msg.startsWith("MQTT subscribed")));
		Thread.sleep(1000);
		send(li, "u2001", "0", "明天考试吗？");
		Host.waitFor(() -> "2".equals(row(lv, 0, R.id.tv_message_unread)));// pushed: 李明 comes first
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("明天考试吗？", row(lv, 0, R.id.tv_message_content));
		Host.waitFor(() -> unreadOnServer(chen) == 0);
	}

	/** Opened from the list the chat shows the newest 10, older ones on pull, marks the session read, sends (stored with the server's id), shows a pushed message at once. */
	@Test
	public void chatPagesSendsMarksReadAndShowsPushes() throws Exception {
		String chen = login("t2001", "654321").getString("loginKey");
		for (int i = 1; i <= 12; i++) {
			send(chen, "u1001", "0", "消息" + i);
		}
		Activity main = logInThroughLoginScreen("s1001", "李明", "123456");
		ListView lv = (ListView) main.findViewById(R.id.lv_message);
		Host.waitFor(() -> lv.getAdapter() != null && "12".equals(row(lv, 0, R.id.tv_message_unread)));

		ChatActivity chat = openRow(main, lv);
		ListView msgs = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals(10, msgs.getAdapter().getCount());
		assertEquals("消息12", chatText(msgs, 9));
		chat.onRefresh();// what the pull on the message list calls
		assertEquals(12, msgs.getAdapter().getCount());
		assertEquals("消息1", chatText(msgs, 0));

		((EditText) chat.findViewById(R.id.et_chat_msg)).setText("收到");
		chat.findViewById(R.id.bt_chat_send).performClick();
		Host.waitFor(() -> msgs.getAdapter().getCount() == 13);
		assertEquals("收到", chatText(msgs, 12));
		Host.waitFor(() -> ShadowLog.getLogsForTag(ImConstants.TAG).stream().anyMatch(l -> l.msg.startsWith("MQTT subscribed")));
		send(chen, "u1001", "0", "好的");
		Host.waitFor(() -> msgs.getAdapter().getCount() == 14);
		assertEquals("好的", chatText(msgs, 13));

		Activity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
		ListView stored = (ListView) again.findViewById(R.id.lv_chat);
		assertEquals("收到", chatText(stored, 8));// stored under the server's id, between the older and the pushed one
		assertEquals("好的", chatText(stored, 9));
		Activity list = Robolectric.buildActivity(MainActivity.class).setup().get();// back on the list
		ListView read = (ListView) list.findViewById(R.id.lv_message);
		Host.waitFor(() -> read.getAdapter() != null && read.getAdapter().getCount() == 1);
		assertEquals(View.GONE, read.getAdapter().getView(0, null, read).findViewById(R.id.ll_acount).getVisibility());
	}

	/** A class chat, opened from the classes tab, leads to the class info with the class id, name and chat type. */
	@Test
	public void classChatOpensClassInfo() throws Exception {
		Activity main = signIn("s1001", "123456");
		((RadioButton) main.findViewById(R.id.rb_class)).setChecked(true);
		Host.waitFor(() -> main.findViewById(R.id.lv_school) != null
				&& ((ListView) main.findViewById(R.id.lv_school)).getAdapter() != null);
		((ListView) main.findViewById(R.id.lv_school)).performItemClick(null, 0, 0);// 三年级一班 c1, K12
		Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		chat.findViewById(R.id.tv_chat_infor).performClick();
		Intent info = shadowOf(chat).getNextStartedActivity();
		assertEquals(GroupInforActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("c1", info.getStringExtra("class_id"));
		assertEquals("三年级一班", info.getStringExtra("className"));
		assertEquals("2", info.getStringExtra("school_type"));
	}

	/** A left swipe shows the row's delete button, which opens the action sheet; 删除 takes the conversation off the list until a new message comes. */
	@Test
	public void deleteConversationFromList() throws Exception {
		String li = login("s1001", "123456").getString("loginKey");
		send(li, "u2001", "0", "再见");
		Activity main = signIn("t2001", "654321");
		ListView lv = (ListView) main.findViewById(R.id.lv_message);
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		ViewGroup row = (ViewGroup) lv.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 30, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 30, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 30, 0));
		View delete = row.findViewById(R.id.delete_action);
		assertTrue(delete.getWidth() > 0 && row.getScrollX() == delete.getWidth());
		delete.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.actionsheet_delete).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(!sheet.isShowing());

		ListView back = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lv_message);
		assertEquals(0, back.getCount());// still gone after leaving the app and coming back
		send(li, "u2001", "0", "还在吗");
		Myapplication.messageFragment.onRefresh();// a pull on the list
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Host.waitFor(() -> back.getCount() == 1);
		assertEquals("还在吗", row(back, 0, R.id.tv_message_content));
		assertEquals("1", row(back, 0, R.id.tv_message_unread));
	}

	/** Time labels of the list, the chat and the personal space: minutes in two digits, yesterday by calendar day; DataTool's other time helpers. */
	@Test
	public void timeLabelsPadMinutesAndCountCalendarDays() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals("昨天 23:59", DataTool.remarkDate(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 23:59:00"));
		assertEquals("2024年5月6日 10:05", DataTool.remarkDate("2024-05-06 10:05:00"));
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);// same day of month, not today
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(monthAgo.getTime()), DataTool.getDistanceTime(monthAgo.getTimeInMillis() / 1000));
		assertNull(DataTool.getLongTime("2024-05-06"));// no time of day: no value
	}

	/** A message the store refuses (a text message sent with no len) or an avatar with no url leaves no transaction open. */
	@Test
	public void refusedStoreEndsItsTransaction() {
		BigMsgBean big = JSON.parseObject("{\"sender\":{\"uid\":\"u1001\",\"name\":\"李明\"},\"msg\":{\"id\":\"1\",\"msg\":\"好\","
				+ "\"type\":\"0\",\"createTime\":\"2024-05-06 10:05:00\"},\"session\":{\"sessionId\":\"s1\"}}", BigMsgBean.class);
		assertThrows(IllegalArgumentException.class, () -> DatabaseTool.insert_chat_msg_mapping("0",
				Arrays.asList(new MessageDtailsBean(big.msg, big.sender, big.session))));
		assertFalse(DatabaseTool.openHelper.getWritableDatabase().inTransaction());
		assertThrows(IllegalArgumentException.class, () -> DatabaseTool.insert_chat_head_image(null, "u1001", "2024-05-06 10:05:00"));
		assertFalse(DatabaseTool.openHelper.getWritableDatabase().inTransaction());
	}

	/** A message pushed after the (re)started IM service listens, before a client shakes hands, reaches that client. */
	@Test
	public void pushBeforeTheHandshakeReachesTheClient() throws Exception {
		storeLogin("t2001", "654321");
		String chen = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("loginKey", "");
		ServiceController<ImCoreService> restarted = Robolectric.buildService(ImCoreService.class).create();
		Host.waitFor(() -> ShadowLog.getLogsForTag(ImConstants.TAG).stream().anyMatch(l -> l.msg.startsWith("MQTT subscribed")));
		send(login("s1001", "123456").getString("loginKey"), "u2001", "0", "在吗");
		Host.waitFor(() -> ShadowLog.getLogsForTag(ImConstants.TAG).stream().anyMatch(l -> l.msg.startsWith("MQTT received")));
		List<String> got = new ArrayList<>();
		Message hello = Message.obtain(null, ImConstants.MSG_IM_INIT);
		hello.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(m.getData().getString("data"))));
		new Messenger(restarted.get().onBind(null)).send(hello);
		Host.waitFor(() -> got.size() == 1);
		assertTrue(got.get(0).contains("在吗"));
		restarted.destroy();
		post(Constant.Msg_Service_Url, "received", chen, "[\"" + JSON.parseObject(got.get(0)).getJSONObject("session").getString("sessionId") + "\"]");// as the app acknowledges
		assertEquals(0, unreadOnServer(chen));
	}

	/** From a one-to-one chat, the contact's page shows name, account and the images of all their articles; its button opens the chat. */
	@Test
	public void contactPageShowsArticleImagesAndOpensChat() throws Exception {
		send(login("s1001", "123456").getString("loginKey"), "u2001", "0", "看看我的动态");
		Activity main = signIn("t2001", "654321");
		ListView lv = (ListView) main.findViewById(R.id.lv_message);
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		ChatActivity chat = openRow(main, lv);
		chat.findViewById(R.id.tv_chat_infor).performClick();
		Intent page = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), page.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(ChatDetailActivity.class, page).setup().get();
		assertEquals("李明", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("u1001", ((TextView) detail.findViewById(R.id.tv_account)).getText().toString());
		GridView grid = (GridView) detail.findViewById(R.id.gv_personal_images);
		// the first page of 李明's articles has three with two images each (seed posts 9, 6, 3)
		Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);

		detail.findViewById(R.id.bt_send_message).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("ChatDetail", back.getAction());
		assertEquals(chat.getIntent().getStringExtra("sessionId"), back.getStringExtra("sessionId"));
		assertTrue(detail.isFinishing());
		Activity reopened = Robolectric.buildActivity(ChatActivity.class, back).setup().get();
		reopened.findViewById(R.id.tv_chat_infor).performClick();// partner read from the stored session
		assertEquals("u1001", shadowOf(reopened).getNextStartedActivity().getStringExtra("chat_account"));
	}

	/** Logs in through LoginActivity (account as activation saves it) and opens the main screen. */
	private static Activity logInThroughLoginScreen(String account, String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("account_infor", 0).edit()
				.putString("username", name).putString("account", account).commit();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Stores the login (storeLogin), then opens the main screen. */
	private static Activity signIn(String account, String password) throws Exception {
		storeLogin(account, password);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Writes the session prefs as LoginActivity does after a login reply (no IM connection). */
	private static void storeLogin(String account, String password) throws Exception {
		JSONObject v = login(account, password);
		JSONObject mqtt = v.getJSONObject("mqttVO");
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
				.putString("loginId", v.getString("loginId")).putString("loginKey", v.getString("loginKey"))
				.putString("account", mqtt.getString("account")).putString("ip", mqtt.getString("ip"))
				.putString("port", mqtt.getString("port")).putString("topic", mqtt.getString("topic"))
				.putString("pwd", mqtt.getString("pwd")).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("username", 0).edit()
				.putString("chat_name", v.getString("name")).commit();
	}

	/** Taps the list's first row and opens the chat it starts. */
	private static ChatActivity openRow(Activity main, ListView lv) {
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("Message", intent.getAction());
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static String row(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static String chatText(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_chat_content)).getText().toString();
	}

	// The other user's phone: the backend's own form posts.

	private static JSONObject login(String account, String password) throws Exception {
		JSONObject p = new JSONObject();
		p.put("account", account);
		p.put("pwd", DigestUtils.md5Hex(DigestUtils.md5Hex(password)));
		return post(Constant.Authorize_Url, "login", "", p.toJSONString()).getJSONObject("rtnValues");
	}

	private static void send(String loginKey, String to, String type, String text) throws Exception {
		String sid = post(Constant.Msg_Service_Url, "getSessionInfo", loginKey, "{\"id\":\"" + to + "\",\"type\":\"" + type + "\"}")
				.getJSONObject("rtnValues").getString("sessionId");
		JSONObject msg = new JSONObject();
		msg.put("msg", text);
		msg.put("len", "0");
		msg.put("type", "0");
		JSONObject p = new JSONObject();
		p.put("sid", sid);
		p.put("msg", msg);
		assertEquals("0", post(Constant.Msg_Service_Url, "sendMsg", loginKey, p.toJSONString()).getString("code"));
	}

	private static int unreadOnServer(String loginKey) {
		try {
			return post(Constant.Msg_Service_Url, "getMsgUnReadList", loginKey, "").getJSONArray("rtnValues").size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static JSONObject post(String url, String action, String loginKey, String params) throws Exception {
		String body = "action=" + URLEncoder.encode(action, "UTF-8") + "&commonParams="
				+ URLEncoder.encode("{\"loginKey\":\"" + loginKey + "\"}", "UTF-8") + "&params=" + URLEncoder.encode(params, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
			assertNotNull(reply);
			return reply;
		}
	}
}
