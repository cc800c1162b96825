/*
 * Runs before any screen. onCreate creates the one Volley queue that getHttpQuesues hands out,
 * prepares the database and registers a ChatPushCallback with the IM manager under the "chat" key.
 * The public statics are shared slots that other screens set and read; nothing here fills them.
 */
package activity.sxb.com.shangxuebao;

import java.util.List;
import java.util.Map;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garvolio.im.ImAppBase;
import com.garvolio.im.ImManager;
import com.sl.shangxuebao.fragment.MessageFragment;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatActivity;
import com.sl.shangxuebao.fragment.com.sl.shangxuebao.sl.com.shangxuebao.chat.ChatPushCallback;

import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.Cityinfo;
import tool.DatabaseTool;

/**
 * The app's Application: binds the IM SDK (ImAppBase), holds the Volley queue and the statics the
 * screens share.
 */
public class Myapplication extends ImAppBase {

	private static RequestQueue queues;

	public static ChatActivity chatActivity;
	public static MessageFragment messageFragment;
	public static boolean isActive;
	public static String type;
	public static List<Cityinfo> showListCity;
	public static List<Cityinfo> showListRegion;
	public static Map<String, List<Cityinfo>> couny_map;
	public static String pre_name;
	public static String pre_id;

	@Override
	public void onCreate() {
		super.onCreate();
		queues = Volley.newRequestQueue(getApplicationContext());
		DatabaseTool.prepareDatabase(this);
		ImManager.instance().addMessageListener("chat", new ChatPushCallback(this));
	}

	/**
	 * The queue is created only in onCreate; before that this returns null.
	 */
	public static RequestQueue getHttpQuesues() {
		return queues;
	}
}
