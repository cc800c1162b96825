// Stand-in for the app's HTTP backend (tool/Constant: sxtservice/, userAuth/, userChat/ paths).
// POSTs carry the form fields action, commonParams, params (or a multipart upload); replies are the
// CommonResultBean envelope {code,msg,rtnValues,httpImgDomain,sysTime} as application/json; charset=UTF-8.
// State lives in memory, loaded from /stubs/seed.json and changed by the requests.
// GET serves the HTML pages, uploaded files, and a generated one-colour PNG for each seed image path.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every request under one lock, since handle is synchronized: a GET goes to get, and a POST
 * is parsed as a form or multipart body and passed to reply. reply looks up the caller through the
 * loginKey, refuses unknown callers with code 2 (except for OPEN actions) and lets act build
 * rtnValues. A Fail becomes the reply's code and msg, while any other exception becomes a 500 text
 * reply. sendMsg publishes each message to the other members' MQTT topics and queues it in unread
 * until received or deleteMsg drops it. Sessions are made on first getSessionInfo, keyed by class
 * id or by the sorted pair of user ids.
 */
class Backend implements HttpHandler {
	private static final int PAGE = 10;
	/** Actions the app posts before it has a loginKey. */
	private static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "searchStuByNameAndAreaId",
			"searchTeacherByNameAndAreaId", "searchParentsByUid", "sendActivateCheckcode",
			"verifyActivateCheckcode", "setLoginPasswd"));

	private final HttpServer server;
	private final JSONObject seed;
	private final Map<String, JSONObject> users = new LinkedHashMap<>(), classes = new HashMap<>(),
			schools = new HashMap<>(), areas = new HashMap<>(), chats = new LinkedHashMap<>();
	private final Map<String, String> keys = new HashMap<>(); // loginKey -> user id
	private final List<JSONObject> unread = new ArrayList<>(); // {to, sid, sender, msg, session}
	private final Map<String, byte[]> files = new HashMap<>();
	private int seq = 1000;
	private long now;

	private static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	Backend(String host, int port) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/stubs/seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8), Feature.OrderedField);
		}
		index("users", users);
		index("classes", classes);
		index("schools", schools);
		index("areas", areas);
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		for (String prefix : new String[] {"/sxtservice/", "/userAuth/", "/userChat/"}) {
			server.createContext(prefix, this);
		}
		server.start();
	}

	void stop() {
		server.stop(0);
	}

	private void index(String key, Map<String, JSONObject> map) {
		for (JSONObject o : rows(key, x -> true)) {
			map.put(o.getString("id"), o);
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		String domain = "http://" + (host == null ? Stubs.HOST + ":" + Stubs.HTTP_PORT : host) + "/sxtservice/";
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				get(ex, ex.getRequestURI().getPath().replaceFirst("^/+[^/]+/+", ""));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> form = new HashMap<>();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] file = type != null && type.startsWith("multipart/") ? multipart(body, type, form) : urlencoded(body, form);
			send(ex, 200, "application/json; charset=UTF-8", reply(form, file, domain).toJSONString().getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private JSONObject reply(Map<String, String> form, byte[] file, String domain) {
		now = System.currentTimeMillis();
		String action = String.valueOf(form.get("action"));
		JSONObject r = new JSONObject(true);
		r.put("code", "0");
		r.put("msg", "操作成功");
		try {
			JSONObject common = JSON.parseObject(form.get("commonParams"));
			Object params = JSON.parse(form.get("params"));
			JSONObject me = common == null ? null : users.get(keys.get(common.getString("loginKey")));
			if (me == null && !OPEN.contains(action)) {
				throw new Fail("2", "登录已失效，请重新登录");
			}
			r.put("rtnValues", act(action, me, params instanceof JSONObject ? (JSONObject) params : new JSONObject(),
					params instanceof JSONArray ? (JSONArray) params : new JSONArray(), file, domain, r));
		} catch (Fail f) {
			r.put("code", f.code);
			r.put("msg", f.getMessage());
		}
		r.put("httpImgDomain", domain);
		r.put("sysTime", String.valueOf(now));
		return r;
	}

	private Object act(String action, JSONObject me, JSONObject p, JSONArray list, byte[] file, String domain, JSONObject r) {
		switch (action) {
		case "login": {
			JSONObject u = users.values().stream().filter(x -> x.getString("account").equals(p.getString("account")))
					.findFirst().orElse(null);
			if (u == null || !"1".equals(u.getString("isActive"))) {
				throw new Fail("1", "账号不存在或未激活");
			}
			if (!u.getString("pwd").equals(p.getString("pwd"))) {
				throw new Fail("1", "密码错误");
			}
			String key = UUID.randomUUID().toString().replace("-", "");
			keys.put(key, u.getString("id"));
			JSONObject mqtt = new JSONObject(true);
			mqtt.put("account", u.getString("account"));
			mqtt.put("ip", Stubs.HOST);
			mqtt.put("port", String.valueOf(Stubs.MQTT_PORT));
			mqtt.put("topic", topic(u.getString("id")));
			mqtt.put("pwd", key);
			JSONObject v = pick(u, "loginId=id", "name", "pushTag", "img");
			v.put("loginKey", key);
			v.put("classLists", myClasses(u));
			v.put("mqttVO", mqtt);
			r.put("msg", "登录成功");
			return v;
		}
		case "searchStuByNameAndAreaId":
		case "searchTeacherByNameAndAreaId": {
			boolean stu = action.startsWith("searchStu");
			String name = p.getString("name"), area = p.getString("areaId");
			JSONArray out = new JSONArray();
			for (JSONObject u : users.values()) {
				if (u.getString("type").equals(stu ? "1" : "0") && name != null && !name.isEmpty()
						&& u.getString("name").contains(name) && (area == null || area.equals(school(u).getString("areaId")))) {
					JSONObject row = pick(u, "id", "name", "account", "isActive", "idCard", "mobile");
					if (stu) {
						row.put("genderLabel", "1".equals(u.getString("gender")) ? "男" : "女");
						row.put("schName", school(u).getString("name"));
						row.put("className", classLabel(u));
					}
					out.add(row);
				}
			}
			return out;
		}
		case "searchParentsByUid":
			return user(p.getString("id")).getJSONArray("parents");
		case "sendActivateCheckcode":
			Stubs.sendSms(p.getString("mobile"));
			r.put("msg", "验证码已发送");
			return null;
		case "verifyActivateCheckcode":
			if (p.getString("code") == null || !p.getString("code").equals(Stubs.lastSms(p.getString("mobile")))) {
				throw new Fail("1", "验证码错误");
			}
			r.put("msg", "验证成功");
			return null;
		case "setLoginPasswd": {
			JSONObject u = user(p.getString("uid"));
			u.put("pwd", p.getString("passwd"));
			u.put("isActive", "1");
			r.put("msg", "密码设置成功");
			return new JSONArray(Collections.<Object>singletonList(u.getString("account")));
		}
		case "searchEduMsgList":
			return page(rows("news", x -> true), p, "id", "title", "titleImgUrl", "createTime", "summary");
		case "searchEduMsgDetail":
			return pick(find("news", p.getString("id")), "content", "title", "createTime");
		case "searchThirdAppRecomList": {
			JSONArray out = new JSONArray();
			for (JSONObject a : rows("apps", x -> true)) {
				JSONObject row = pick(a, "appName", "iconImgUrl");
				row.put("downloadUrl", domain + a.getString("downloadUrl"));
				out.add(row);
			}
			return out;
		}
		case "searchMyClassList":
			return myClasses(me);
		case "searchClassTimetableByUid": {
			JSONArray out = new JSONArray();
			for (JSONObject t : rows("timetable", x -> me.getJSONArray("classes").contains(x.getString("classId")))) {
				JSONObject row = pick(t, "schooltime", "title", "tName");
				row.put("className", classes.get(t.getString("classId")).getString("name"));
				out.add(row);
			}
			return out;
		}
		case "findClassNoticeList":
			return page(rows("notices", x -> x.getString("classId").equals(p.getString("classId"))), p,
					"id", "title", "createTime", "comments");
		case "findClassNoticeById":
			return pick(find("notices", p.getString("id")), "detail", "title", "createTime");
		case "searchClassMembers": {
			JSONObject v = pick(find("classes", p.getString("classId")), "classDes");
			JSONArray out = new JSONArray();
			for (JSONObject u : members(p.getString("classId"))) {
				out.add(pick(u, "uid=id", "isActive", "img", "name"));
			}
			v.put("classMembers", out);
			return v;
		}
		case "searchPersonalInfo": {
			JSONObject v = pick(me, "logoImgUrl=img", "userId=id", "name", "userType=type", "gradeLabel=grade",
					"nickName", "gender", "signature");
			v.put("schLabel", school(me).getString("name"));
			v.put("classLabel", classLabel(me));
			v.put("areaLabel", areas.get(school(me).getString("areaId")).getString("name"));
			return v;
		}
		case "modifyPersonalInfo":
			for (String k : new String[] {"gender", "nickName", "signature"}) {
				if (p.containsKey(k)) {
					me.put(k, p.getString(k));
				}
			}
			r.put("msg", "修改成功");
			return null;
		case "uploadPersonalHeadImage": {
			if (file == null) {
				throw new Fail("1", "没有收到文件");
			}
			String path = "upload/" + me.getString("id") + "_" + (++seq);
			files.put(path, file);
			me.put("img", path);
			r.put("msg", "上传成功");
			JSONObject v = new JSONObject(true);
			v.put("fileUrl", path);
			v.put("fileHttpUrl", domain + path);
			return v;
		}
		case "searchPersonalSpaceList":
		case "findArticleListByUid": {
			JSONObject author = action.equals("findArticleListByUid") ? user(p.getString("id")) : me;
			JSONObject v = page(rows("posts", x -> x.getString("uid").equals(author.getString("id"))), p,
					"content", "publishTime", "imgUrls");
			for (Object o : v.getJSONArray("dataList")) {
				((JSONObject) o).putAll(pick(author, "headImgUrl=img", "publishName=name"));
			}
			return v;
		}
		case "publishPersonalSpace": {
			JSONObject post = pick(me, "uid=id");
			post.put("content", p.getString("content"));
			post.put("publishTime", time(now));
			post.put("imgUrls", p.getString("imgUrls"));
			seed.getJSONArray("posts").add(0, post);
			r.put("msg", "发布成功");
			return null;
		}
		case "changeSettingPushTag":
			me.put("pushTag", p.getString("pushTag"));
			r.put("msg", "设置成功");
			return null;
		case "searchNewestVersion":
			return pick(seed, "version=appVersion");
		case "getSessionInfo":
			return view(session(me, p.getString("id"), p.getString("type")), me);
		case "getMsgUnReadList": {
			Map<String, JSONObject> out = new LinkedHashMap<>();
			for (JSONObject u : unread) {
				if (u.getString("to").equals(me.getString("id"))) {
					out.computeIfAbsent(u.getString("sid"), k -> {
						JSONObject s = pick(u.getJSONObject("session"), "sessionId", "name", "target", "type");
						s.put("list", new JSONArray());
						return s;
					}).getJSONArray("list").add(pick(u, "sender", "msg"));
				}
			}
			return new JSONArray(new ArrayList<>(out.values()));
		}
		case "received":
			unread.removeIf(u -> u.getString("to").equals(me.getString("id"))
					&& (list.contains(u.getString("sid")) || list.contains(u.getJSONObject("msg").getString("id"))));
			r.put("msg", "已接收");
			return null;
		case "sendMsg": {
			JSONObject c = chats.get(p.getString("sid"));
			if (c == null) {
				throw new Fail("1", "会话不存在");
			}
			JSONObject in = p.getJSONObject("msg");
			JSONObject msg = new JSONObject(true);
			msg.put("id", String.valueOf(++seq));
			msg.put("msg", in.getString("msg"));
			msg.put("len", Objects.toString(in.get("len"), "0"));
			msg.put("type", Objects.toString(in.get("type"), "0"));
			msg.put("createTime", time(now));
			JSONObject sender = pick(me, "uid=id", "name");
			sender.put("img", domain + me.getString("img"));
			for (String to : memberIds(c)) {
				if (!to.equals(me.getString("id"))) {
					JSONObject u = new JSONObject(true);
					u.put("sender", sender);
					u.put("msg", msg);
					u.put("session", view(c, users.get(to)));
					Stubs.publish(topic(to), u.toJSONString());
					u.put("to", to);
					u.put("sid", c.getString("sessionId"));
					unread.add(u);
				}
			}
			r.put("msg", "发送成功");
			return pick(msg, "id");
		}
		case "deleteMsg": {
			String sid = p.getString("sid");
			unread.removeIf(u -> u.getString("to").equals(me.getString("id"))
					&& (me.getString("id").equals(sid) || u.getString("sid").equals(sid)));
			r.put("msg", "聊天记录已清除");
			return null;
		}
		default:
			throw new Fail("1", "未知的操作: " + action);
		}
	}

	/** The session for a class (type "1"/"2", target class id) or a one-to-one chat (type "0", target user id). */
	private JSONObject session(JSONObject me, String target, String type) {
		boolean single = "0".equals(type);
		if (single ? user(target) == me : !classes.containsKey(target)) {
			throw new Fail("1", "无法创建会话");
		}
		String[] ids = {me.getString("id"), target};
		Arrays.sort(ids);
		String key = single ? ids[0] + "-" + ids[1] : target;
		for (JSONObject c : chats.values()) {
			if (c.getString("key").equals(key)) {
				return c;
			}
		}
		JSONObject c = new JSONObject(true);
		c.put("sessionId", "s" + (++seq));
		c.put("key", key);
		c.put("type", single ? "0" : "1".equals(classes.get(target).getString("isK12")) ? "2" : "1");
		if (single) {
			c.put("members", new JSONArray(Arrays.asList((Object[]) ids)));
		} else {
			c.put("target", target);
		}
		chats.put(c.getString("sessionId"), c);
		return c;
	}

	/** The session as the viewer sees it: a class session names the class, a one-to-one the other user. */
	private JSONObject view(JSONObject c, JSONObject viewer) {
		String target = c.containsKey("target") ? c.getString("target")
				: memberIds(c).stream().filter(id -> !id.equals(viewer.getString("id"))).findFirst().get();
		JSONObject v = pick(c, "sessionId");
		v.put("name", (c.containsKey("target") ? classes : users).get(target).getString("name"));
		v.put("target", target);
		v.put("type", c.getString("type"));
		return v;
	}

	private List<String> memberIds(JSONObject c) {
		return c.containsKey("target") ? members(c.getString("target")).stream().map(u -> u.getString("id")).collect(Collectors.toList())
				: c.getJSONArray("members").toJavaList(String.class);
	}

	private List<JSONObject> members(String classId) {
		return users.values().stream().filter(u -> u.getJSONArray("classes").contains(classId)).collect(Collectors.toList());
	}

	private JSONArray myClasses(JSONObject u) {
		JSONArray out = new JSONArray();
		for (Object id : u.getJSONArray("classes")) {
			List<JSONObject> m = members((String) id);
			JSONObject row = pick(classes.get(id), "classId=id", "className=name", "isK12");
			row.put("memCount", String.valueOf(m.size()));
			row.put("memList", m.stream().map(x -> pick(x, "uid=id", "name")).collect(Collectors.toList()));
			out.add(row);
		}
		return out;
	}

	private String classLabel(JSONObject u) {
		return u.getJSONArray("classes").stream().map(id -> classes.get(id).getString("name")).collect(Collectors.joining(","));
	}

	private JSONObject school(JSONObject u) {
		return schools.get(u.getString("schoolId"));
	}

	private JSONObject user(String id) {
		if (!users.containsKey(id)) {
			throw new Fail("1", "用户不存在");
		}
		return users.get(id);
	}

	private List<JSONObject> rows(String key, Predicate<JSONObject> filter) {
		return seed.getJSONArray(key).stream().map(o -> (JSONObject) o).filter(filter).collect(Collectors.toList());
	}

	private JSONObject find(String key, String id) {
		return rows(key, x -> x.getString("id").equals(id)).stream().findFirst().orElseThrow(() -> new Fail("1", "内容不存在"));
	}

	/** Rows start..start+9 (start from the params) and the total. */
	private static JSONObject page(List<JSONObject> rows, JSONObject p, String... keys) {
		int start = Math.max(0, p.getIntValue("start"));
		JSONArray list = new JSONArray();
		for (int i = start; i < Math.min(rows.size(), start + PAGE); i++) {
			list.add(pick(rows.get(i), keys));
		}
		JSONObject v = new JSONObject(true);
		v.put("totalCount", String.valueOf(rows.size()));
		v.put("dataList", list);
		return v;
	}

	/** A copy of the named fields; "a=b" puts field b under the name a. */
	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject v = new JSONObject(true);
		for (String k : keys) {
			String[] ab = k.split("=");
			if (src.get(ab[ab.length - 1]) != null) {
				v.put(ab[0], src.get(ab[ab.length - 1]));
			}
		}
		return v;
	}

	static String topic(String uid) {
		return "sxb/user/" + uid;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private void get(HttpExchange ex, String path) throws IOException {
		String page = seed.getJSONObject("pages").getString(path);
		byte[] b = files.get(path);
		if (page != null) {
			send(ex, 200, "text/html; charset=UTF-8", page.getBytes(UTF_8));
		} else if (b != null) {
			String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
			send(ex, 200, type == null ? "application/octet-stream" : type, b);
		} else if (path.startsWith("img/")) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 48 * 48; i++) {
				img.setRGB(i % 48, i / 48, path.hashCode() & 0xffffff);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			send(ex, 200, "image/png", out.toByteArray());
		} else {
			send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] urlencoded(byte[] body, Map<String, String> form) {
		for (String kv : new String(body, UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return null;
	}

	/** Text parts go into the form; the part with a file name (or a non-text type) is returned. */
	private static byte[] multipart(byte[] body, String type, Map<String, String> form) {
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] file = null;
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			String ct = head.toLowerCase(Locale.ROOT).replaceFirst("(?s).*content-type:\\s*([^\\r\\n]*).*|(?s).*", "$1");
			if (head.contains("filename=") || !ct.isEmpty() && !ct.startsWith("text/")) {
				file = value.getBytes(ISO_8859_1);
			} else if (name.find()) {
				form.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}
		return file;
	}
}
