// Stand-in for the app's SOAP/HTTP backend, a game-style server that is not rebuilt here.
// A plain JDK com.sun.net.httpserver on 127.0.0.1:80 with an in-memory store seeded from stubs/standin/seed.json:
// it answers the SOAP methods the app calls (dispatch on the Body's first element), takes the multipart upload
// POST /android_upload.php and serves uploaded and seeded (stubs/standin/files) files for any Host. The app's host
// names reach it through the hosts file stubs/standin/hosts (-Djdk.net.hosts.file). XMPP accounts and bots: Xmpp.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Backend {
	/** The directory with seed.json, files/, hosts and prosody.sh; the project root is the working directory. */
	static final String DIR = System.getProperty("standin.dir", "stubs/standin");
	static final String PHOTOS = "http://photos.example/", TRIBE_SITE = "http://www.tribe-site.example/",
			IMAGES = "http://www.images.example";
	static final Set<String> TYPES = new HashSet<>(Arrays.asList(
			"files", "images", "videos", "sounds", "tribe", "argue", "face", "weibo", "bgmp3"));
	static final String[] U = { "UID", "USERNAME", "NICKNAME", "FACE", "GENDER", "AGE", "ABOUTME", "PROVINCE", "CITY",
			"PHONE", "PASSWORD2", "VERCODE" };
	static final String[] PROFILE = { "UID", "NICKNAME", "AGE", "USERNAME", "FACE", "GENDER", "ABOUTME", "PROVINCE", "CITY" };
	static final String[] XK = { "XK_ID", "XK_URL", "XK_NAME", "XK_THUM_URL" };

	private static HttpServer server;
	// The store. Every SOAP call runs under the class lock.
	static final List<JSONObject> users = new ArrayList<>(), tribes = new ArrayList<>(), posts = new ArrayList<>(),
			replies = new ArrayList<>(), favs = new ArrayList<>(), templates = new ArrayList<>(),
			music = new ArrayList<>(), feedback = new ArrayList<>();
	static final Set<String> follows = new HashSet<>(), myXk = new HashSet<>();
	static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	static JSONArray classes;
	static JSONObject version;
	static int nextId = 2000;

	/** Starts prosody (prosody.sh) if its port is closed, then this server with its accounts and bots unless port 80 already serves it. */
	public static synchronized void ensureRunning() throws Exception {
		if (server != null) {
			return;
		}
		if (!answers(Xmpp.PORT)) {
			File log = new File("/tmp/pocketlife-prosody-start.log");
			Process p = new ProcessBuilder("bash", DIR + "/prosody.sh", "start").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.to(log)).start();
			if (p.waitFor() != 0) {
				throw new IOException("prosody.sh start failed, see " + log);
			}
			// What this run started, it stops.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					new ProcessBuilder("bash", DIR + "/prosody.sh", "stop").start().waitFor();
				} catch (Exception e) {
				}
			}));
		}
		if (answers(80) && "standin".equals(local("GET", "/standin/ping", null))) {
			return; // started by another class loader or process
		}
		seed();
		Xmpp.startBots();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		s.createContext("/", Backend::handle);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		server = s;
	}

	public static void main(String[] args) throws Exception {
		ensureRunning();
		System.out.println("stand-in backend on 127.0.0.1:80, prosody on 127.0.0.1:" + Xmpp.PORT);
	}

	/** The SMS gateway's part: an SMS "IMSI " to the support phone binds that user (VERCODE "1"). Returns "1" or "0". */
	public static String smsReceived(String text) throws IOException {
		return local("POST", "/standin/sms", text);
	}

	static boolean answers(int port) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", port), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static String local(String method, String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	static synchronized void seed() throws Exception {
		JSONObject s = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "seed.json")), StandardCharsets.UTF_8));
		for (List<JSONObject> l : Arrays.asList(users, tribes, posts, replies, favs, templates, music, feedback)) {
			l.clear();
		}
		follows.clear();
		myXk.clear();
		for (String k : new String[] { "users", "tribes", "posts", "templates" }) {
			JSONArray a = s.getJSONArray(k);
			for (int i = 0; i < a.length(); i++) {
				(k.equals("users") ? users : k.equals("tribes") ? tribes : k.equals("posts") ? posts : templates)
						.add(a.getJSONObject(i));
			}
		}
		for (JSONObject p : posts) {
			for (String k : new String[] { "title", "imageUrl", "videoImg", "videoLink", "videoUrl" }) {
				p.put(k, p.optString(k));
			}
			p.put("photoframe", p.optString("photoframe", "0")).put("tribeid", p.optString("tribeid", "0"))
					.put("totid", p.optString("totid", "0")).put("forwards", 0).put("replys", 0);
		}
		JSONArray f = s.getJSONArray("follows");
		for (int i = 0; i < f.length(); i++) {
			follows.add(f.getJSONArray(i).optString(0) + ">" + f.getJSONArray(i).optString(1));
		}
		classes = s.getJSONArray("classes");
		version = s.getJSONObject("version");
		for (JSONObject u : users) {
			Xmpp.createAccount(u.optString("USERNAME"), u.optString("PASSWORD2"), Xmpp.DOMAIN);
		}
	}

	// ---- HTTP ----

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		String type = "text/plain; charset=utf-8";
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			if (!"POST".equals(ex.getRequestMethod())) {
				out = "/standin/ping".equals(path) ? "standin".getBytes() : file(path);
				type = contentType(path);
				if (out == null) {
					code = 404;
					out = "not found".getBytes();
				}
			} else if ("/android_upload.php".equals(path)) {
				out = upload(ex.getRequestHeaders().getFirst("Content-Type"), in).getBytes(StandardCharsets.UTF_8);
			} else if ("/standin/sms".equals(path)) {
				out = bind(new String(in, StandardCharsets.UTF_8).trim()).getBytes();
			} else {
				type = "text/xml; charset=utf-8";
				String reply;
				try {
					reply = soap(in);
				} catch (Exception e) {
					reply = null;
					e.printStackTrace();
				}
				if (reply == null) {
					code = 500;
					reply = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>bad request</faultstring></SOAP-ENV:Fault>";
				}
				out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
						+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>" + reply
						+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (!head) {
				os.write(out);
			}
		}
	}

	static byte[] file(String path) throws IOException {
		byte[] data = uploads.get(path);
		Path root = Paths.get(DIR, "files").toAbsolutePath().normalize(), f = root.resolve(path.substring(1)).normalize();
		return data != null ? data : f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
	}

	static String contentType(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "png": case "gif": return "image/" + ext;
		case "jpg": case "jpeg": return "image/jpeg";
		case "mp3": return "audio/mpeg";
		case "mp4": return "video/mp4";
		case "apk": return "application/vnd.android.package-archive";
		default: return path.startsWith("/standin/") ? "text/plain" : "application/octet-stream";
		}
	}

	/**
	 * multipart parts uploadedfile, username, type, uploadedfilename; the reply is the stored path, or "0". The app
	 * joins a host and the reply ("http://www.server.example/" + reply) for every type but face, whose reply it cuts
	 * its first character off ("/a.jpg"), so only a face's reply has a leading "/".
	 */
	static String upload(String contentType, byte[] body) throws Exception {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (!bm.find()) {
			return "0";
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<>();
		String fileName = "";
		for (int i = indexOf(body, delim, 0), next; i >= 0; i = next) {
			int start = i + delim.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			next = indexOf(body, delim, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher n = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (n.find()) {
				parts.put(n.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
				if (fn.find()) {
					fileName = fn.group(1);
				}
			}
		}
		String type = text(parts.get("type"));
		if (parts.get("uploadedfile") == null || !TYPES.contains(type)) {
			return "0";
		}
		String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
		String name = URLDecoder.decode(text(parts.get("uploadedfilename")), "UTF-8");
		synchronized (Backend.class) {
			int id = ++nextId;
			String path = "/upload/" + type + "/" + id + ext;
			uploads.put(path, parts.get("uploadedfile"));
			if ("bgmp3".equals(type)) {
				music.add(new JSONObject().put("MID", "" + id).put("UID", text(parts.get("username")))
						.put("OLDNAME", name.isEmpty() ? id + ext : name).put("NAMES", id + ext)
						.put("ACCURL", path.substring(1)).put("MUSICURL", TRIBE_SITE + path.substring(1)));
			}
			return "face".equals(type) ? path : path.substring(1);
		}
	}

	static String text(byte[] b) {
		return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Whether an upload of this type has this file name (the filelive bot's format check). */
	static boolean uploaded(String type, String name) {
		return uploads.containsKey("/upload/" + type + "/" + name);
	}

	static synchronized String bind(String serial) throws Exception {
		JSONObject u = find(users, "SERIAL", serial);
		if (u == null) {
			return "0";
		}
		u.put("VERCODE", "1");
		return "1";
	}

	// ---- SOAP ----

	static String soap(byte[] request) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try {
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// a parser without this feature (Android's, under Robolectric)
		}
		Element body = null, call = null;
		for (Element e = child(f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request)).getDocumentElement()); e != null; e = next(e)) {
			if ("Body".equals(e.getLocalName())) {
				body = e;
			}
		}
		call = body == null ? null : child(body);
		if (call == null) {
			return null;
		}
		Map<String, String> p = new LinkedHashMap<>();
		for (Element e = child(call); e != null; e = next(e)) {
			p.put(e.getLocalName(), e.getTextContent().trim());
		}
		String m = call.getLocalName(), r;
		synchronized (Backend.class) {
			r = call(m, p);
		}
		if (r == null) {
			return null;
		}
		String esc = r.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<ns1:" + m + "Response xmlns:ns1=\"" + call.getNamespaceURI() + "\"><return>" + esc + "</return></ns1:" + m + "Response>";
	}

	static Element child(Node n) {
		Node c = n.getFirstChild();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	static Element next(Node n) {
		Node c = n.getNextSibling();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE) {
			c = c.getNextSibling();
		}
		return (Element) c;
	}

	/** One SOAP method: reads or changes the store and returns the reply text; null for an unknown method. */
	static String call(String m, Map<String, String> p) throws Exception {
		switch (m) {
		// -- users (registMember) --
		case "check_member": {
			String serial = v(p, "serailCode");
			JSONObject u = find(users, "SERIAL", serial);
			return serial.isEmpty() ? "2" : u == null ? "1" : pick(u, U).toString();
		}
		case "add_new_members":
		case "add_new_serailCode_members": {
			String serial = v(p, "serailCode");
			if (serial.isEmpty()) {
				return "2";
			}
			return find(users, "SERIAL", serial) != null ? "0" : pick(newUser(serial, v(p, "phone")), U).toString();
		}
		case "get_my_firends":
		case "judgment_buddys": {
			Set<String> phones = new HashSet<>();
			try {
				JSONArray a = new JSONArray(v(p, "string"));
				for (int i = 0; i < a.length(); i++) {
					phones.add(a.getJSONObject(i).optString("phone").trim());
				}
			} catch (Exception e) {
				return "2";
			}
			JSONObject me = find(users, "USERNAME", v(p, "myName"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject u : users) {
				if (phones.contains(u.optString("PHONE"))) {
					rows.add(m.equals("get_my_firends") ? pick(u, "UID", "USERNAME", "NICKNAME", "FACE", "ABOUTME", "GENDER")
							: pick(u, "UID", "USERNAME", "NICKNAME", "FACE").put("ROSTER", flag(me != null && friends(me, u))));
				}
			}
			return new JSONArray(rows).toString();
		}
		// -- users (shareInterface) --
		case "GetUserInfo": {
			JSONObject b = find(users, "UID", v(p, "buddyid")), me = find(users, "UID", v(p, "uid"));
			b = b != null ? b : find(users, "USERNAME", v(p, "buddyname"));
			if (b == null) {
				return "0";
			}
			String id = b.optString("UID"), posted = "" + count(posts, x -> id.equals(x.optString("uid")));
			boolean friend = me != null && friends(me, b);
			return new JSONArray().put(pick(b, "ABOUTME", "AGE", "CITY", "EMAIL", "FACE", "GENDER", "NICKNAME", "PHONE",
					"PROVINCE", "USERNAME").put("CANYU", "" + count(replies, x -> id.equals(x.optString("uid"))))
					.put("BIANLUN", "0").put("BLACK", "0").put("FANS_COUNT", "" + fans(id)).put("FENSI", "" + fans(id))
					.put("FAVORITE", "").put("FOLLOW_COUNT", "" + count(follows, x -> x.startsWith(id + ">")))
					.put("HAOYOU", flag(friend)).put("ROSTER", flag(friend)).put("TAG_COUNT", "0").put("TIEZI", posted)
					.put("TOPIC_COUNT", posted).put("GUANZHU", flag(me != null && follows.contains(me.optString("UID") + ">" + id))))
					.toString();
		}
		case "upd_user_info": {
			JSONObject u = find(users, "UID", v(p, "usid"));
			if (u == null) {
				return "0";
			}
			for (String[] k : new String[][] { { "nickname", "NICKNAME" }, { "gender", "GENDER" }, { "age", "AGE" },
					{ "aboutme", "ABOUTME" }, { "province", "PROVINCE" }, { "city", "CITY" } }) {
				u.put(k[1], v(p, k[0]));
			}
			if (!v(p, "face").isEmpty()) {
				u.put("FACE", PHOTOS + v(p, "face").replaceFirst("^/+", ""));
			}
			return "1";
		}
		case "GetGzUser":
		case "GetFsUser": {
			String id = v(p, "uid");
			boolean fans = m.equals("GetFsUser");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject u : users) {
				String other = u.optString("UID");
				if (follows.contains(fans ? other + ">" + id : id + ">" + other)) {
					JSONObject row = pick(u, PROFILE);
					rows.add(fans ? row.put("GUANZHU", flag(follows.contains(id + ">" + other))) : row);
				}
			}
			return page(rows, "UID", v(p, "lastTid"), v(p, "pageSize"));
		}
		case "OperGz": {
			JSONObject me = find(users, "USERNAME", v(p, "uid")), b = find(users, "UID", v(p, "buddyid"));
			me = me != null ? me : find(users, "UID", v(p, "uid"));
			b = b != null ? b : find(users, "USERNAME", v(p, "buddyid"));
			if (me == null || b == null || me == b) {
				return "0";
			}
			String edge = me.optString("UID") + ">" + b.optString("UID");
			if ("0".equals(v(p, "state"))) {
				follows.add(edge);
			} else {
				follows.remove(edge);
			}
			return "1";
		}
		// -- feeds --
		case "get_newTopicinfo":
			return feedF(newest(posts), p);
		case "get_hotTopicinfo": {
			List<JSONObject> rows = newest(posts);
			rows.sort(Comparator.comparingInt((JSONObject x) -> -(x.optInt("replys") + x.optInt("forwards"))));
			return feedF(rows, p);
		}
		case "get_hotUserInfo": {
			List<JSONObject> rows = newest(posts);
			rows.sort(Comparator.comparingInt((JSONObject x) -> -fans(x.optString("uid"))));
			return feedF(rows, p);
		}
		case "get_likeTopicInfo": {
			List<JSONObject> rows = newest(posts);
			rows.removeIf(x -> !x.optString("content").contains(v(p, "keys")));
			return feedF(rows, p);
		}
		case "get_topic_infoByTid": {
			JSONObject t = find(posts, "tid", v(p, "tid"));
			return (t == null ? new JSONArray() : new JSONArray().put(viewF(t))).toString();
		}
		case "chk_topic_exist":
			return flag(find(posts, "tid", v(p, "tid")) != null);
		case "GetMyWeiboinfo": {
			String id = v(p, "uid");
			Set<String> took = new HashSet<>();
			for (JSONObject r : replies) {
				if (id.equals(r.optString("uid"))) {
					took.add(r.optString("tid"));
				}
			}
			for (JSONObject x : posts) {
				if (id.equals(x.optString("uid"))) {
					took.add(x.optString("totid"));
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject x : newest(posts)) {
				if ("0".equals(v(p, "canyu")) ? id.equals(x.optString("uid")) : took.contains(x.optString("tid"))) {
					rows.add(viewG(x));
				}
			}
			return page(rows, "TID", v(p, "lastTid"), v(p, "pageSize"));
		}
		case "GetScWeibo": {
			List<JSONObject> rows = new ArrayList<>();
			for (int i = favs.size() - 1; i >= 0; i--) {
				JSONObject fv = favs.get(i), x = find(posts, "tid", fv.optString("tid"));
				if (x != null && v(p, "uid").equals(fv.optString("uid"))) {
					rows.add(viewG(x).put("TOTID", x.optString("tid")).put("TOUID", fv.optString("tuid")));
				}
			}
			return page(rows, "TID", v(p, "lastTid"), v(p, "pageSize"));
		}
		case "AddData":
		case "ZfData": {
			JSONObject u = find(users, "UID", v(p, "uid")), orig = find(posts, "tid", v(p, "forwardid"));
			if (u == null || (m.equals("ZfData") && orig == null)) {
				return "0";
			}
			String img = v(p, "imgBety");
			posts.add(new JSONObject().put("tid", "" + ++nextId).put("uid", u.optString("UID")).put("content", v(p, "content"))
					.put("title", v(p, "title")).put("dateline", now()).put("imageUrl", img.isEmpty() ? "" : IMAGES + "/" + img.replaceFirst("^/+", ""))
					.put("videoImg", "").put("videoLink", v(p, "videoLink")).put("videoUrl", v(p, "videoUrl"))
					.put("photoframe", v(p, "photoframe").isEmpty() ? "0" : v(p, "photoframe"))
					.put("tribeid", v(p, "tribeid").isEmpty() ? "0" : v(p, "tribeid"))
					.put("totid", orig == null ? "0" : orig.optString("tid")).put("forwards", 0).put("replys", 0));
			if (orig != null) {
				orig.put("forwards", orig.optInt("forwards") + 1);
			}
			return "1";
		}
		case "AddReply": {
			JSONObject u = find(users, "UID", v(p, "uid")), t = find(posts, "tid", v(p, "tid"));
			if (u == null || t == null) {
				return "0";
			}
			String img = v(p, "imgBety");
			replies.add(new JSONObject().put("tid", t.optString("tid")).put("uid", u.optString("UID")).put("content", v(p, "content"))
					.put("imageUrl", img.isEmpty() ? "" : IMAGES + "/" + img.replaceFirst("^/+", "")).put("dateline", now()));
			t.put("replys", t.optInt("replys") + 1);
			return "1";
		}
		case "TieDetailInfo": {
			List<JSONObject> rows = new ArrayList<>();
			for (int i = replies.size() - 1; i >= 0; i--) {
				JSONObject r = replies.get(i), u = find(users, "UID", r.optString("uid"));
				if (r.optString("tid").equals(v(p, "tid")) && u != null) {
					rows.add(pick(u, "UID", "NICKNAME", "USERNAME", "FACE").put("CONTENT", r.optString("content"))
							.put("DATELINE", r.optString("dateline")).put("TYPE", "0").put("FROM", "手机").put("PHOTO", r.optString("imageUrl")));
				}
			}
			int size = num(v(p, "pageSize")), from = size <= 0 ? 0 : (Math.max(num(v(p, "lastTid")), 1) - 1) * size;
			return new JSONArray(rows.subList(Math.min(from, rows.size()), size <= 0 ? rows.size() : Math.min(from + size, rows.size()))).toString();
		}
		case "ScWeiInfo": {
			JSONObject t = find(posts, "tid", v(p, "tid"));
			if (t == null || find(users, "UID", v(p, "uid")) == null) {
				return "0";
			}
			for (JSONObject fv : favs) {
				if (fv.optString("uid").equals(v(p, "uid")) && fv.optString("tid").equals(v(p, "tid"))) {
					return "3";
				}
			}
			favs.add(new JSONObject().put("uid", v(p, "uid")).put("tid", v(p, "tid")).put("tuid", v(p, "tuid")));
			return "1";
		}
		case "deleteTopicByTid": {
			JSONObject t = find(posts, "tid", v(p, "tid"));
			if (t == null || !t.optString("uid").equals(v(p, "uid"))) {
				return "0";
			}
			posts.remove(t);
			return "1";
		}
		case "add_feedBack":
			feedback.add(new JSONObject().put("uid", v(p, "usid")).put("content", v(p, "content")).put("dateline", now()));
			return "1";
		case "get_tribe_sharevideo": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject x : newest(posts)) {
				JSONObject t = find(tribes, "ROOMID", x.optString("tribeid")), c = t == null ? null : find(classes(), "ID", t.optString("CLASSID"));
				if (t != null && !x.optString("videoLink").isEmpty()) {
					rows.add(new JSONObject().put("tid", x.optString("tid")).put("videoimg", x.optString("videoImg"))
							.put("roomName", t.optString("NATURALNAME")).put("cname", c == null ? "" : c.optString("TRIBE_CNAME"))
							.put("description", x.optString("content")).put("videoLink", x.optString("videoLink"))
							.put("videoUrl", x.optString("videoUrl")));
				}
			}
			return page(rows, "tid", v(p, "lastTid"), v(p, "pageSize"));
		}
		// -- tribes --
		case "get_tribe_classInfo": {
			JSONArray a = new JSONArray();
			for (JSONObject c : classes()) {
				a.put(new JSONObject(c.toString()).put("NUMS", "" + count(tribes, t -> t.optString("CLASSID").equals(c.optString("ID")))));
			}
			return a.toString();
		}
		case "get_related_tribe":
			return tribes(t -> members(t).has(v(p, "userid")), null, p);
		case "get_romm_by_classid":
			return tribes(t -> t.optString("CLASSID").equals(v(p, "classid")), v(p, "user_id"), p);
		case "get_like_room":
			return tribes(t -> t.optString("NATURALNAME").contains(v(p, "roomName")), v(p, "user_id"), p);
		case "get_tribe_invite":
			return tribes(t -> members(t).has(v(p, "myUid")) && !members(t).has(v(p, "youUid")), null, p);
		case "add_ofmucroom":
		case "upd_tribe_roomname": {
			boolean add = m.equals("add_ofmucroom");
			String name = v(p, add ? "name" : "tribe_name");
			JSONObject t = add ? new JSONObject() : find(tribes, "ROOMID", v(p, "tribe_id")), same = find(tribes, "NATURALNAME", name);
			if (same != null && same != t) {
				return "3";
			}
			if (t == null || (add && find(users, "UID", v(p, "uid")) == null)) {
				return "0";
			}
			if (add) {
				String id = "" + ++nextId;
				tribes.add(t.put("ROOMID", id).put("NAME", "t" + id).put("UID", v(p, "uid")).put("MAXUSERS", "30")
						.put("MEMBERS", new JSONObject().put(v(p, "uid"), "1")));
			}
			t.put("NATURALNAME", name).put("DESCRIPTION", v(p, "desc")).put("CLASSID", v(p, "class_id"))
					.put("PROVINCE", v(p, "province")).put("CITY", v(p, "city")).put("FACE", site(v(p, "face")))
					.put("OLD_MP3NAME", v(p, "oldname")).put("MP3_URL", site(v(p, "mp3url")))
					.put("CARD_YZ", v(p, "card_yz").isEmpty() ? "0" : v(p, "card_yz"));
			return "1";
		}
		case "del_tribe_classfields":
			return flag(tribes.remove(find(tribes, "ROOMID", v(p, "tribe_id"))));
		case "get_tribe_members": {
			JSONObject t = find(tribes, "ROOMID", v(p, "tribe_id")), me = find(users, "UID", v(p, "usid"));
			if (t == null) {
				return "[]";
			}
			JSONArray a = new JSONArray();
			for (Iterator<String> it = members(t).keys(); it.hasNext();) {
				String id = it.next();
				JSONObject u = find(users, "UID", id);
				if (u != null) {
					a.put(pick(u, "UID", "USERNAME", "NICKNAME", "EMAIL", "ABOUTME", "FACE", "AGE", "GENDER", "PROVINCE", "CITY")
							.put("BUDDYS", flag(me != null && friends(me, u))).put("ROLE_ID", members(t).optString(id)));
				}
			}
			return a.toString();
		}
		case "add_tribe_save_members": {
			JSONObject t = find(tribes, "ROOMID", v(p, "tribe_id"));
			if (t == null || find(users, "UID", v(p, "userid")) == null) {
				return "0";
			}
			if (!members(t).has(v(p, "userid"))) {
				if (members(t).length() >= num(t.optString("MAXUSERS"))) {
					return "4";
				}
				members(t).put(v(p, "userid"), "0");
			}
			return "1";
		}
		case "chk_tribe_save_members": {
			JSONObject t = find(tribes, "ROOMID", v(p, "tribe_id"));
			return flag(t != null && members(t).has(v(p, "user_id")));
		}
		case "del_tribe_save_members": {
			JSONObject t = find(tribes, "ROOMID", v(p, "tribe_id"));
			return flag(t != null && members(t).remove(v(p, "usid")) != null);
		}
		case "get_tribe_music_byuid": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject x : music) {
				if (x.optString("UID").equals(v(p, "usid"))) {
					rows.add(pick(x, "MID", "OLDNAME", "NAMES", "ACCURL", "MUSICURL"));
				}
			}
			return new JSONArray(rows).toString();
		}
		case "del_ofmucroom_music":
			return flag(music.remove(find(music, "MID", v(p, "musicid"))));
		// -- photo-frame templates --
		case "get_xk_new":
		case "get_xk_recommend":
		case "get_my_xkinfo": {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject x : templates) {
				String id = x.optString("XK_ID");
				if (m.equals("get_xk_new") || (m.equals("get_xk_recommend") ? x.optBoolean("RECOMMEND") : myXk.contains(v(p, "xk_uid") + ":" + id))) {
					rows.add(0, pick(x, XK));
				}
			}
			return page(rows, "XK_ID", v(p, "xk_id"), v(p, "pageSize"));
		}
		case "add_my_xk":
		case "del_my_xk": {
			String key = v(p, "xk_uid") + ":" + v(p, "xk_id");
			if (find(templates, "XK_ID", v(p, "xk_id")) == null) {
				return "0";
			}
			if (m.equals("add_my_xk")) {
				myXk.add(key);
				return "1";
			}
			return flag(myXk.remove(key));
		}
		case "get_xk_by_xkid": {
			JSONObject x = find(templates, "XK_ID", v(p, "xk_id"));
			return x == null ? "" : x.optString("XK_URL");
		}
		// -- update, announcements --
		case "checkVersion":
			return version.toString();
		case "sendMessage": {
			JSONObject u = find(users, "PHONE", v(p, "name"));
			String to = v(p, "to");
			if (u == null || !u.optString("PASSWORD2").equals(v(p, "pass"))) {
				return "0";
			}
			List<String> names = new ArrayList<>();
			JSONObject t = find(tribes, "NAME", to.split("@")[0]);
			for (JSONObject x : users) {
				if ("all".equals(to) || (t != null && members(t).has(x.optString("UID")))) {
					names.add(x.optString("USERNAME"));
				}
			}
			if (!"all".equals(to) && t == null) {
				return "0";
			}
			Xmpp.broadcast(names, to, v(p, "body"), v(p, "mName"), v(p, "mFace"), v(p, "mDes"));
			return "1";
		}
		default:
			return null;
		}
	}

	// ---- store helpers ----

	static JSONObject newUser(String serial, String inviter) throws Exception {
		int id = ++nextId;
		// The password is fixed per id, so an account left in a running prosody by an earlier run still fits.
		String phone = String.format("139%08d", id), pass = "pw" + id;
		JSONObject u = new JSONObject().put("UID", "" + id).put("SERIAL", serial).put("INVITER", inviter).put("USERNAME", phone)
				.put("PHONE", phone).put("PASSWORD2", pass).put("NICKNAME", "用户" + id).put("FACE", PHOTOS + "face/default.jpg")
				.put("GENDER", "1").put("AGE", "20").put("ABOUTME", "").put("PROVINCE", "").put("CITY", "").put("EMAIL", "")
				.put("VERCODE", "1");
		Xmpp.createAccount(phone, pass, Xmpp.DOMAIN);
		users.add(u);
		return u;
	}

	static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s;
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A path the app sent (upload reply or stripped URL) as a tribe-site URL; empty stays empty. */
	static String site(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : TRIBE_SITE + path.replaceFirst("^/+", "");
	}

	static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject o : rows) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static <T> int count(Iterable<T> rows, Predicate<T> test) {
		int n = 0;
		for (T t : rows) {
			n += test.test(t) ? 1 : 0;
		}
		return n;
	}

	static int fans(String uid) {
		return count(follows, x -> x.endsWith(">" + uid));
	}

	static boolean friends(JSONObject a, JSONObject b) {
		return Xmpp.friends(a.optString("USERNAME"), b.optString("USERNAME"));
	}

	static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String k : keys) {
			r.put(k, o.optString(k));
		}
		return r;
	}

	static List<JSONObject> classes() throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < classes.length(); i++) {
			l.add(classes.getJSONObject(i));
		}
		return l;
	}

	static JSONObject members(JSONObject tribe) {
		return tribe.optJSONObject("MEMBERS");
	}

	static List<JSONObject> newest(List<JSONObject> rows) {
		List<JSONObject> l = new ArrayList<>(rows);
		l.sort(Comparator.comparingInt((JSONObject x) -> -num(x.optString("tid"))));
		return l;
	}

	/** The page after the row whose idKey is lastTid (from the start when lastTid is empty or 0); pageSize 0 = all. */
	static String page(List<JSONObject> rows, String idKey, String lastTid, String pageSize) {
		int from = 0, size = num(pageSize);
		if (num(lastTid) != 0) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).optString(idKey).equals(lastTid.trim())) {
					from = i + 1;
				}
			}
		}
		return new JSONArray(rows.subList(from, size <= 0 ? rows.size() : Math.min(from + size, rows.size()))).toString();
	}

	static String tribes(Predicate<JSONObject> test, String viewer, Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : tribes) {
			if (test.test(t)) {
				JSONObject c = find(users, "UID", t.optString("UID")), k = find(classes(), "ID", t.optString("CLASSID"));
				JSONObject row = pick(t, "ROOMID", "NAME", "NATURALNAME", "PROVINCE", "CITY", "UID", "DESCRIPTION", "FACE",
						"MAXUSERS", "CLASSID", "MP3_URL", "OLD_MP3NAME", "CARD_YZ").put("SUBDOMAIN", "conference")
						.put("CREATEUSER", c == null ? "" : c.optString("USERNAME")).put("NICKNAME", c == null ? "" : c.optString("NICKNAME"))
						.put("MEMBER_COUNT", "" + members(t).length()).put("TRIBE_CNAME", k == null ? "" : k.optString("TRIBE_CNAME"));
				rows.add(viewer == null ? row : row.put("APPLIACTION", flag(members(t).has(viewer))));
			}
		}
		return page(rows, "ROOMID", "0", v(p, "pageSize"));
	}

	static String feedF(List<JSONObject> rows, Map<String, String> p) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject x : rows) {
			l.add(viewF(x));
		}
		return page(l, "tid", v(p, "lastTid"), v(p, "pageSize"));
	}

	/** A post in the lower-case feed form [F]. */
	static JSONObject viewF(JSONObject x) throws Exception {
		JSONObject u = user(x), o = find(posts, "tid", x.optString("totid"));
		JSONObject r = pick(x, "tid", "content", "dateline", "forwards", "replys", "totid", "imageUrl", "videoImg", "videoLink",
				"videoUrl", "photoframe").put("btitle", x.optString("title")).put("userid", x.optString("uid"))
				.put("username", u.optString("USERNAME")).put("userNickname", u.optString("NICKNAME")).put("userHeadimg", u.optString("FACE"))
				.put("province", u.optString("PROVINCE")).put("city", u.optString("CITY")).put("age", u.optString("AGE"))
				.put("gender", u.optString("GENDER")).put("type", "0").put("affirCount", "0").put("negCount", "0")
				.put("bedate", "").put("sendFrom", "手机").put("state", "1").put("forwards_array", "[]");
		if (o != null) {
			JSONObject ou = user(o);
			r.put("forwards_array", new JSONObject().put("ftid", o.optString("tid")).put("fcontent", o.optString("content"))
					.put("fimg", o.optString("imageUrl")).put("fnickname", ou.optString("NICKNAME")).put("fusername", ou.optString("USERNAME"))
					.put("fuserid", o.optString("uid")).put("fvideoImg", o.optString("videoImg")).put("fvideolink", o.optString("videoLink"))
					.put("fvideourl", o.optString("videoUrl")).put("fphotoframe", o.optString("photoframe")).toString());
		}
		return r;
	}

	/** A post in the upper-case feed form [G]. */
	static JSONObject viewG(JSONObject x) throws Exception {
		JSONObject u = user(x), o = find(posts, "tid", x.optString("totid"));
		JSONObject r = new JSONObject().put("TID", x.optString("tid")).put("CONTENT", x.optString("content"))
				.put("DATELINE", x.optString("dateline")).put("FORWARDS", x.optString("forwards")).put("PHOTO", x.optString("imageUrl"))
				.put("REPLYS", x.optString("replys")).put("FROM", "手机").put("ROOTTID", x.optString("totid")).put("FACE", u.optString("FACE"))
				.put("UID", x.optString("uid")).put("NICKNAME", u.optString("NICKNAME")).put("IMG_FIRST", x.optString("videoImg"))
				.put("VIDEO_LINK", x.optString("videoLink")).put("VIDEO_URL", x.optString("videoUrl")).put("VIDEOID", "0")
				.put("MUSICID", "0").put("IMAGEID", "0").put("TYPE", "0").put("PHOTOFRAME", x.optString("photoframe"))
				.put("forwardArray", "[]");
		if (o != null) {
			JSONObject ou = user(o);
			r.put("forwardArray", new JSONObject().put("TID", o.optString("tid")).put("CONTENT", o.optString("content"))
					.put("PHOTO", o.optString("imageUrl")).put("IMG_FIRST", o.optString("videoImg")).put("VIDEO_LINK", o.optString("videoLink"))
					.put("VIDEO_URL", o.optString("videoUrl")).put("FORWARDS", o.optString("forwards")).put("REPLYS", o.optString("replys"))
					.put("NICKNAME", ou.optString("NICKNAME")).put("USERNAME", ou.optString("USERNAME"))
					.put("FPHOTOFRAME", o.optString("photoframe")).toString());
		}
		return r;
	}

	static JSONObject user(JSONObject post) {
		JSONObject u = find(users, "UID", post.optString("uid"));
		return u == null ? new JSONObject() : u;
	}
}
