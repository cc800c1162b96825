package discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.shangxuebao.fragment.AppDownLoadUrlActivity;
import com.sl.shangxuebao.fragment.FoundDetailActivity;
import com.sl.shangxuebao.fragment.MyClassTableListActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ClassIntroduceActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ClassNoticeDetailActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ClassNoticeListActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.GroupInforActivity;
import com.sl.shangxuebao.http.LoadListView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import activity.sxb.com.shangxuebao.R;
import host.Host;
import stubs.Stubs;
import tool.DatabaseTool;

/**
 * Discover and classes jobs through the app's screens against the stand-ins, logged in as
 * 李明 (s1001 / 123456, member of 三年级一班 c1, K12, and 英语口语班 c2, training; seed: 12 news,
 * 14 notices in c2).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverClassesJobsTest {

	/** First page of 10, load more by 10 up to totalCount (rows 11-12, then "no more"), pull to refresh; scrolled down, the list itself takes a drag back up. */
	@Test
	public void newsListPagesToTotalCountAndRefreshes() throws Exception {
		Activity main = tab(R.id.rb_found);
		LoadListView lv = (LoadListView) main.findViewById(R.id.listview);
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals("教育资讯第1期", text(lv, 0, R.id.tv_found_title));
		assertEquals("第1期资讯摘要：家校共育小贴士。", text(lv, 0, R.id.tv_found_content));
		GridView grid = (GridView) main.findViewById(R.id.gv_recommend_grid);
		Host.waitFor(() -> grid.getAdapter() != null);// the strip's request is not cut off by the next one

		loadMore(lv);
		Host.waitFor(() -> rows(lv) == 12);
		assertEquals("教育资讯第11期", text(lv, 10, R.id.tv_found_title));
		lv.setSelection(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).canChildScrollUp());
		loadMore(lv);
		Host.waitFor(() -> "数据加载完毕,暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(lv));

		pull((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout));
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals("教育资讯第10期", text(lv, 9, R.id.tv_found_title));
	}

	/** With the news service briefly unreachable the first load fails; a later pull shows the first page. */
	@Test
	public void refreshAfterFailedFirstLoadShowsNews() throws Exception {
		Activity main = Host.login("s1001", "123456");
		Object backend = ReflectionHelpers.getStaticField(Stubs.class, "backend");
		HttpServer server = ReflectionHelpers.getField(backend, "server");
		server.removeContext("/sxtservice/");// its path answers 404 for now
		main.findViewById(R.id.rb_found).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LoadListView lv = (LoadListView) main.findViewById(R.id.listview);
		Host.waitFor(() -> lv.getEmptyView() != null);
		server.createContext("/sxtservice/", (HttpHandler) backend);
		pull((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout));
		Host.waitFor(() -> rows(lv) == 10);
	}

	/** A tapped news row opens its article: title, time, HTML body. */
	@Test
	public void articleShowsTitleTimeAndBody() {
		Activity main = tab(R.id.rb_found);
		LoadListView lv = (LoadListView) main.findViewById(R.id.listview);
		Host.waitFor(() -> rows(lv) == 10);
		lv.performItemClick(null, 1, 1);
		Intent intent = started(main, FoundDetailActivity.class);
		assertEquals("n2", intent.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(FoundDetailActivity.class, intent).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.tv_acd_title);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("教育资讯第2期", title.getText().toString());
		assertEquals("2024-03-18 09:00:00", ((TextView) detail.findViewById(R.id.tv_acd_time)).getText().toString());
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.wb_acd_content)).getLastLoadDataWithBaseURL().data
				.contains("<h3>教育资讯第2期</h3>"));
	}

	/** An article the server no longer has shows the server's message and takes the loading dialog down. */
	@Test
	public void missingArticleDismissesLoading() {
		Host.login("s1001", "123456");
		Robolectric.buildActivity(FoundDetailActivity.class, new Intent().putExtra("id", "n99")).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
	}

	/** The recommended-apps strip shows each app; a tap opens its download page in the WebView. */
	@Test
	public void recommendedAppOpensDownloadPage() {
		Activity main = tab(R.id.rb_found);
		GridView grid = (GridView) main.findViewById(R.id.gv_recommend_grid);
		Host.waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getNumColumns());
		assertEquals("英语听读", text(grid.getAdapter().getView(1, null, grid), R.id.tv_recommend_name));
		grid.performItemClick(null, 1, 1);
		Intent intent = started(main, AppDownLoadUrlActivity.class);
		Activity page = Robolectric.buildActivity(AppDownLoadUrlActivity.class, intent).setup().get();
		assertEquals("http://127.0.0.1:5099/sxtservice/html/app2.html",
				shadowOf((WebView) page.findViewById(R.id.wv_view)).getLastLoadedUrl());
	}

	/** The classes tab lists each class with its member count and K12/training label. */
	@Test
	public void classesShowNameCountAndType() {
		Activity main = tab(R.id.rb_class);
		ListView lv = (ListView) main.findViewById(R.id.lv_school);
		Host.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("三年级一班", text(lv, 0, R.id.tv_student_school_name));
		assertEquals("(5)人", text(lv, 0, R.id.tv_student_peoplenumber));
		assertEquals("K12教育", text(lv, 0, R.id.tv_school_type));
		assertEquals("英语口语班", text(lv, 1, R.id.tv_student_school_name));
		assertEquals("培训机构", text(lv, 1, R.id.tv_school_type));
	}

	/** A class row opens its group chat with a session from the server, stored; the next tap uses the stored one. */
	@Test
	public void classRowOpensGroupChatWithStoredSession() {
		Activity main = tab(R.id.rb_class);
		Intent chat = openClass(main, 0);
		assertEquals("School", chat.getAction());
		assertEquals("三年级一班", chat.getStringExtra("name"));
		assertEquals("c1", chat.getStringExtra("class_id"));
		assertEquals("2", chat.getStringExtra("type"));
		String loginId = main.getSharedPreferences("login", 0).getString("loginId", "");
		assertEquals(1, DatabaseTool.getCursor(loginId, "c1", "2").getCount());

		((ListView) main.findViewById(R.id.lv_school)).performItemClick(null, 0, 0);
		Intent again = shadowOf(main).getNextStartedActivity();// no reply waited for: read from the store
		assertEquals(chat.getStringExtra("sessionId"), again.getStringExtra("sessionId"));
	}

	/** The main screen's timetable entry shows weekday, time, title, class and teacher. */
	@Test
	public void timetableShowsEntries() throws Exception {
		Activity main = tab(R.id.rb_class);
		main.findViewById(R.id.bt_timetable).performClick();
		Activity table = Robolectric.buildActivity(MyClassTableListActivity.class,
				started(main, MyClassTableListActivity.class)).setup().get();
		ListView lv = (ListView) table.findViewById(R.id.lv_class_table);
		Host.waitFor(() -> lv.getAdapter() != null);
		assertEquals(6, lv.getAdapter().getCount());
		assertEquals(View.GONE, table.findViewById(R.id.iv_heads).getVisibility());
		String monday = new SimpleDateFormat("E").format(new SimpleDateFormat("yyyy-MM-dd").parse("2024-06-03"));
		assertEquals(monday, text(lv, 0, R.id.tv_mycourse_table_week));
		assertEquals("08:00", text(lv, 0, R.id.tv_mycourse_table_time));
		assertEquals("语文", text(lv, 0, R.id.tv_mycourse_table_title));
		assertEquals("三年级一班", text(lv, 0, R.id.tv_mycourse_table_content));
		assertEquals("陈静", text(lv, 0, R.id.tv_mycourse_table_status));
	}

	/** From a training class's chat, the class info shows members and count; the introduction opens. A K12 class hides those rows. */
	@Test
	public void classInfoShowsMembersAndIntroduction() {
		Activity main = tab(R.id.rb_class);
		Activity info = classInfo(openClass(main, 1));
		assertEquals("英语口语班", ((TextView) info.findViewById(R.id.tv_group_name)).getText().toString());
		GridView grid = (GridView) info.findViewById(R.id.gv_group_personal);
		Host.waitFor(() -> grid.getAdapter() != null);
		assertEquals("群成员(5)人", ((TextView) info.findViewById(R.id.tv_school_num)).getText().toString());
		assertEquals("赵磊", text(grid.getAdapter().getView(1, null, grid), R.id.tv_group_names));
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_class_notice_list).getVisibility());

		info.findViewById(R.id.rl_class_introduce).performClick();
		Activity intro = Robolectric.buildActivity(ClassIntroduceActivity.class,
				started(info, ClassIntroduceActivity.class)).setup().get();
		assertEquals("天心英语培训中心英语口语班，每周六上午上课，小班教学。",
				((TextView) intro.findViewById(R.id.tv_class_introduce)).getText().toString());

		Activity k12 = classInfo(openClass(main, 0));
		assertEquals(View.GONE, k12.findViewById(R.id.rl_class_introduce).getVisibility());
		assertEquals(View.GONE, k12.findViewById(R.id.rl_class_notice_list).getVisibility());
	}

	/** From a training class's info, the notices list pages by 10 up to totalCount (14 in c2), says when there is no more and refreshes to the first page; a tapped notice opens with title, time and body. */
	@Test
	public void classNoticesPageRefreshAndOpen() throws Exception {
		Activity info = classInfo(openClass(tab(R.id.rb_class), 1));
		info.findViewById(R.id.rl_class_notice_list).performClick();
		Activity notices = Robolectric.buildActivity(ClassNoticeListActivity.class,
				started(info, ClassNoticeListActivity.class)).setup().get();
		LoadListView lv = (LoadListView) notices.findViewById(R.id.listview);
		Host.waitFor(() -> rows(lv) == 10);
		assertEquals("英语口语班通知14", text(lv, 0, R.id.tv_found_title));
		loadMore(lv);
		Host.waitFor(() -> rows(lv) == 14);
		assertEquals("英语口语班通知1", text(lv, 13, R.id.tv_found_title));
		loadMore(lv);
		Host.waitFor(() -> "数据加载完毕,暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, rows(lv));
		pull((SwipeRefreshLayout) notices.findViewById(R.id.swipeLayout));
		Host.waitFor(() -> rows(lv) == 10);

		lv.performItemClick(null, 0, 0);
		Activity notice = Robolectric.buildActivity(ClassNoticeDetailActivity.class,
				started(notices, ClassNoticeDetailActivity.class)).setup().get();
		TextView title = (TextView) notice.findViewById(R.id.tv_acd_title);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("英语口语班通知14", title.getText().toString());
		assertEquals("2024-04-16 18:00:00", ((TextView) notice.findViewById(R.id.tv_acd_time)).getText().toString());
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.wb_acd_content)).getLastLoadDataWithBaseURL().data
				.contains("这是英语口语班第14条班级通知"));
	}

	/** When the first load is lost to the network, a pull once it is back shows the notices. */
	@Test
	public void pullAfterFailedFirstLoadShowsNotices() throws Exception {
		Host.login("s1001", "123456");
		Stubs.stop();
		Activity notices = Robolectric.buildActivity(ClassNoticeListActivity.class,
				new Intent().putExtra("class_id", "c2")).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !loading.isShowing());
		Stubs.start();
		Host.login("s1001", "123456");
		LoadListView lv = (LoadListView) notices.findViewById(R.id.listview);
		pull((SwipeRefreshLayout) notices.findViewById(R.id.swipeLayout));
		Host.waitFor(() -> rows(lv) == 10);
	}

	/** An error reply closes the loading dialog with the server's message: a class or notice gone from the server, an expired session. */
	@Test
	public void errorReplyClosesLoadingDialog() {
		Activity main = Host.login("s1001", "123456");
		closesWith(GroupInforActivity.class, new Intent().putExtra("class_id", "c9"), "内容不存在");
		closesWith(ClassNoticeDetailActivity.class, new Intent().putExtra("id", "x"), "内容不存在");
		main.getSharedPreferences("login", 0).edit().putString("loginKey", "expired").commit();
		closesWith(ClassNoticeListActivity.class, new Intent().putExtra("class_id", "c2"), "登录已失效，请重新登录");
	}

	/** A member tap opens a one-to-one chat; an inactive member and oneself are refused. An inactive member shown in an active one's recycled cell has the plain name colour. */
	@Test
	public void memberTapOpensSingleChatRefusingInactiveAndSelf() {
		Activity info = classInfo(openClass(tab(R.id.rb_class), 0));
		GridView grid = (GridView) info.findViewById(R.id.gv_group_personal);
		Host.waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 1, 1);// 王芳, not activated
		assertEquals("该同学暂未激活", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);// 李明 himself
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		TextView plain = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_group_names);
		View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(3, null, grid), grid);// an active member's cell
		assertEquals(plain.getCurrentTextColor(), ((TextView) recycled.findViewById(R.id.tv_group_names)).getCurrentTextColor());

		grid.performItemClick(null, 3, 3);// 陈静
		Intent chat = started(info, ChatActivity.class);
		assertEquals("GroupDetail", chat.getAction());
		assertEquals("陈静", chat.getStringExtra("name"));
		assertNotNull(chat.getStringExtra("sessionId"));
		assertTrue(info.isFinishing());
	}

	private static Activity tab(int id) {
		Activity main = Host.login("s1001", "123456");
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps a class row and returns the chat intent it starts. */
	private static Intent openClass(Activity main, int row) {
		ListView lv = (ListView) main.findViewById(R.id.lv_school);
		Host.waitFor(() -> lv.getAdapter() != null);
		lv.performItemClick(null, row, row);
		return started(main, ChatActivity.class);
	}

	/** Opens the chat and, from it, the class info. */
	private static Activity classInfo(Intent chatIntent) {
		Activity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
		chat.findViewById(R.id.tv_chat_infor).performClick();
		return Robolectric.buildActivity(GroupInforActivity.class, started(chat, GroupInforActivity.class)).setup().get();
	}

	/** Opens the screen, waits for its request's error reply and checks that its loading dialog is gone. */
	private static void closesWith(Class<? extends Activity> screen, Intent extras, String msg) {
		ShadowToast.reset();
		Robolectric.buildActivity(screen, extras).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
	}

	private static Intent started(Activity from, Class<?> to) {
		Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Flings the list to its end, where the scroll stops, then waits out the 2 s load-more delay. */
	private static void loadMore(LoadListView lv) {
		lv.smoothScrollBy(100000, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
	}

	/** What a pull on the refresh layout ends in (the view animation that calls it doesn't run here), then the 1 s refresh delay. */
	private static void pull(SwipeRefreshLayout s) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static String text(ListView lv, int i, int id) {
		return text(lv.getAdapter().getView(i, null, lv), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
