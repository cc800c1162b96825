/*
 * Robolectric tests drive four app flows end to end. The first follows the first-run guide flag
 * into the login redirect, and the second checks that the main screen builds its tab fragments
 * only when a tab is first picked. The third expects a session-expired reply to lead back to
 * login, and the fourth sends a JsonArrayRequest to a throwaway local HTTP server. Each test
 * builds its own activities or server, so no state is passed between tests through fields.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;

import com.ab.image.toolbox.JsonArrayRequest;
import com.sl.shangxuebao.fragment.MessageFragment;
import com.sl.shangxuebao.fragment.MyClassTableListActivity;
import com.sl.shangxuebao.fragment.StudentFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import activity.sxb.com.shangxuebao.MainActivity;
import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.shangxuetong.plash.WelcomeActivity;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.activation.LoginActivity;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	/** The guide's last page on a first run; its button stores config/isinto; later runs go to login. */
	@Test
	public void firstRunShowsGuideThenLaterRunsGoToLogin() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// the click.
		FragmentActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.bt_into).performClick();
		// Mode 0 is MODE_PRIVATE; the default false makes the assertion fail if the click did not
		// store the flag.
		assertTrue(welcome.getSharedPreferences("config", 0).getBoolean("isinto", false));
		// getNextStartedActivity removes the intent it returns, so a second call would give the
		// next start, not this one.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// Both activities share one Robolectric application, so the isinto flag stored above is
		// read on this second run and the screen goes on to login.
		FragmentActivity again = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	/** The main screen's four tabs, each fragment created when its tab is first selected. */
	@Test
	public void mainScreenCreatesEachTabOnFirstSelection() {
		MainActivity main = Host.login("s1001", "123456");
		FragmentManager fm = main.getSupportFragmentManager();
		// Before any tab click, only the message tab's fragment has been added.
		assertEquals(1, fm.getFragments().size());
		assertTrue(fm.getFragments().get(0) instanceof MessageFragment);
		main.findViewById(R.id.rb_found).performClick();
		main.findViewById(R.id.rb_mine).performClick();
		main.findViewById(R.id.rb_class).performClick();
		// Idling the main looper runs the pending fragment transactions from the clicks, so the
		// count below sees them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, fm.getFragments().size());
		// Index 3 is the fourth fragment added, created by the last click on rb_class.
		Fragment classes = fm.getFragments().get(3);
		assertTrue(classes instanceof StudentFragment);
		for (Fragment f : fm.getFragments()) {
			// Only the last selected tab's fragment is visible; the other three must be hidden,
			// not removed.
			assertEquals(f == classes, f.isVisible());
		}
		main.findViewById(R.id.bt_timetable).performClick();
		assertEquals(MyClassTableListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Every request: a reply with code "2" (the session has expired) opens the login screen and closes this one. */
	@Test
	public void expiredSessionLeadsBackToLogin() {
		// commit() writes synchronously, so the id and key are stored before the activity reads
		// them in setup().
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
				.putString("loginId", "u1001").putString("loginKey", "expired").commit();
		MyClassTableListActivity table = Robolectric.buildActivity(MyClassTableListActivity.class).setup().get();
		// The reply arrives asynchronously, so the test waits for the activity to finish itself.
		Host.waitFor(table::isFinishing);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}

	/** JsonArrayRequest fetches a JSON array through the app's Volley queue. */
	@Test
	public void jsonArrayRequestFetchesAnArray() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/list", ex -> {
			byte[] body = "[{\"id\":1},{\"id\":2}]".getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// A one-element array lets the listener lambda hand its result back to the test.
		JSONArray[] got = new JSONArray[1];
		Myapplication.getHttpQuesues().add(new JsonArrayRequest(
				"http://127.0.0.1:" + server.getAddress().getPort() + "/list", r -> got[0] = r, e -> { }));
		Host.waitFor(() -> got[0] != null);
		server.stop(0);
		// Index 1 is the second object, whose id is 2.
		assertEquals(2, got[0].getJSONObject(1).getInt("id"));
	}
}
