package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the app's web server, which can't be reached here. It serves every host the app
 * names on one local port: the app reaches it through the JVM's http.proxyHost/http.proxyPort,
 * and it dispatches on the request path (case-insensitive), ignoring the host. Its data comes
 * from stubs/data.json at start; what the app changes is kept in memory and every reply is
 * computed from that state.
 */
public class StubServer {
	private static final int PAGE = 10;
	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer server;
	private final Map<String, Object> data;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final List<Map<String, Object>> collections = new ArrayList<Map<String, Object>>();
	private int nextId = 10000;

	@SuppressWarnings("unchecked")
	public StubServer(File dataFile) throws IOException {
		data = JSON.readValue(dataFile, LinkedHashMap.class);
		// houses carry area ids: the area's name goes out as Title
		for (Map<String, Object> h : list("houses")) {
			h.put("Title", byId(list("areas"), "Id", num(h.get("AreaId"))).get("Name"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** Starts the server and points this JVM's http URLs at it. */
	public static StubServer startAndProxy() throws IOException {
		StubServer stub = new StubServer(new File("stubs/data.json"));
		stub.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
		return stub;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().toLowerCase();
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Object reply;
			synchronized (this) {
				reply = route(path, p);
			}
			if (reply instanceof byte[]) {
				send(ex, 200, "image/png", (byte[]) reply);
			} else if (reply == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else {
				send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(reply));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object route(String path, Map<String, String> p) throws IOException {
		switch (path) {
		case "/news/getlist": {
			int classId = num(p.get("ClassId"));
			Map<String, Object> r = map("focusmap", list("focus"), "news", page(news(classId, null), p.get("id"), p.get("Type")));
			List<Map<String, Object>> opening = news(147, null);
			r.put("OpeningDynamic", opening.isEmpty() ? null
					: map("Id", opening.get(0).get("NewsInfoId"), "Title", opening.get(0).get("Titles")));
			List<Map<String, Object>> top = filter(news(classId, null), n -> "头条".equals(n.get("NewCategory")));
			r.put("TopNews", top.isEmpty() ? null : map("Title", top.get(0).get("Titles"), "Times", top.get(0).get("Times"),
					"Laiyuan", top.get(0).get("Laiyuan"), "Image", top.get(0).get("Images")));
			return r;
		}
		case "/news/getnewslist": {
			int classId = num(p.get("ClassId"));
			List<Map<String, Object>> all = classId == -1 ? first(news(0, null), PAGE) : news(classId, null);
			List<Map<String, Object>> pinned = filter(all, n -> Boolean.TRUE.equals(n.get("ZhiDing")));
			all.removeAll(pinned);
			Map<String, Object> r = map("news", page(all, p.get("id"), p.get("Type")));
			if (!pinned.isEmpty() && num(p.get("Type")) == 10) {
				r.put("ZhiDing", pinned.get(0));
			}
			return r;
		}
		case "/news/gethousenews":
			return map("news", page(news(null, num(p.get("HouseId"))), p.get("Id"), p.get("Type")));
		case "/android/getnews.ashx":
			return numbered(news(num(p.get("type")), null), p.get("page"));
		case "/ashx2/chengjiao.ashx": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : list("deals")) {
				rows.add(map("d0", escape((String) d.get("Name")), "d1", d.get("Signed"), "d2", d.get("Area"), "d3", d.get("Price")));
			}
			return map("data", rows);
		}
		case "/house/gethousesearchvalue":
			return map("Area", names(list("areas")), "Type", names(list("types")), "Price", names(list("prices")));
		case "/house/list": {
			List<Map<String, Object>> houses = filter(houses(), h -> match(h, "AreaId", p) && match(h, "TypeId", p)
					&& match(h, "PriceId", p));
			List<Map<String, Object>> opening = news(147, null);
			return map("HouseList", page(houses, p.get("Id"), p.get("Type")), "focusmap", list("focus"),
					"OpeningDynamic", opening.isEmpty() ? null : map("Title", opening.get(0).get("Titles")));
		}
		case "/house/getalllist": {
			String key = num(p.get("SearchType")) == 1 ? "AreaId" : "TypeId";
			int id = num(p.get("SearchId"));
			return map("HouseList", page(filter(houses(), h -> num(h.get(key)) == id), p.get("Id"), p.get("Type")));
		}
		case "/house/gethousesearch": {
			String word = p.getOrDefault("KeyWord", "");
			return map("HouseList", page(filter(houses(), h -> ((String) h.get("Name")).contains(word)), p.get("Id"), p.get("Type")));
		}
		case "/house/searchhousekeyword": {
			String word = p.getOrDefault("Name", "");
			List<Map<String, Object>> value = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : houses()) {
				if (((String) h.get("Name")).contains(word)) {
					value.add(map("Name", h.get("Name")));
				}
			}
			return map("Value", value);
		}
		case "/house/getbankuai": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : list("areas")) {
				int id = num(a.get("Id"));
				List<Map<String, Object>> in = filter(houses(), h -> num(h.get("AreaId")) == id);
				int sale = filter(in, h -> Boolean.TRUE.equals(h.get("OnSale"))).size();
				rows.add(map("Id", id, "Title", a.get("Name"), "Type", 1, "Images", a.get("Images"), "Sale", sale,
						"NotSale", in.size() - sale));
			}
			return rows;
		}
		case "/house/getwuye": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : list("types")) {
				rows.add(map("Id", t.get("Id"), "Title", t.get("Name"), "Type", 2, "Images", t.get("Images")));
			}
			return rows;
		}
		case "/house/getpricelist": {
			List<Map<String, Object>> sold = filter(houses(), h -> num(h.get("CjTaoshu")) > 0);
			sold.sort(Comparator.comparingInt((Map<String, Object> h) -> num(h.get("CjTaoshu"))).reversed());
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : sold) {
				rows.add(map("Id", h.get("Id"), "Name", h.get("Name"), "CjTaoshu", h.get("CjTaoshu"), "CjJine",
						h.get("CjJine"), "SumPrice", h.get("SumPrice")));
			}
			return rows;
		}
		case "/android/houselist.ashx":
			return numbered(filter(houses(), h -> any(h, "AreaId", p.get("area")) && any(h, "TypeId", p.get("type"))
					&& any(h, "PriceId", p.get("price"))), p.get("page"));
		case "/android/tuijianhouselist.ashx":
			return numbered(filter(houses(), h -> Boolean.TRUE.equals(h.get("Recommend"))), p.get("page"));
		case "/problem/getlist":
			return page(questions(num(p.get("ClassId"))), p.get("id"), p.get("Type"));
		case "/ashx2/tiwen.ashx":
			return numbered(questions(num(p.get("type"))), p.get("page"));
		case "/user/askquestion": {
			if (user(p) == null) {
				return state(0, "请先登陆！");
			}
			if (p.getOrDefault("Title", "").isEmpty()) {
				return state(0, "请填写问题！");
			}
			list("questions").add(map("Id", ++nextId, "ClassId", 2, "Problem", p.get("Title"), "Content",
					p.getOrDefault("Content", ""), "Answer", "", "AddTime", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))));
			return state(1, "提问成功，请等待回答！");
		}
		case "/user/postproblem":
		case "/user/posthouse":
		case "/user/postnews": {
			String user = user(p);
			if (user == null) {
				return state(0, "请先登陆！");
			}
			String answer = p.getOrDefault("answer", "");
			if (answer.isEmpty()) {
				return state(0, "内容不能为空！");
			}
			String kind = path.substring("/user/post".length());
			int id = num(p.get("Id"));
			if (kind.equals("problem")) {
				Map<String, Object> q = byId(list("questions"), "Id", id);
				if (q == null) {
					return state(0, "问题不存在！");
				}
				q.put("Answer", answer);
			}
			list("comments").add(map("Kind", kind, "Id", id, "UserName", user, "Content", answer));
			return state(1, kind.equals("problem") ? "回答成功！" : "评论成功！");
		}
		case "/user/login": {
			Map<String, Object> u = byId(list("users"), "UserName", p.get("UserName"));
			if (u == null || !u.get("PassWord").equals(p.get("PassWord"))) {
				return state(0, "用户名或密码错误！");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, (String) u.get("UserName"));
			Map<String, Object> r = state(1, "登陆成功！");
			r.put("Token", token);
			return r;
		}
		case "/user/userregister": {
			String name = p.getOrDefault("UserName", "");
			String pwd = p.getOrDefault("PassWord", "");
			if (name.isEmpty() || pwd.isEmpty()) {
				return state(0, "用户名和密码不能为空！");
			}
			if (byId(list("users"), "UserName", name) != null) {
				return state(0, "用户名已存在！");
			}
			if (!pwd.equals(p.get("ConfirmPassWord"))) {
				return state(0, "两次输入的密码不一致！");
			}
			list("users").add(map("UserName", name, "PassWord", pwd, "Email", p.getOrDefault("Email", "")));
			return state(1, "注册成功，请登陆！");
		}
		case "/user/changepassword": {
			String user = user(p);
			if (user == null) {
				return state(0, "请先登陆！");
			}
			Map<String, Object> u = byId(list("users"), "UserName", user);
			if (!u.get("PassWord").equals(p.get("OldPassWord"))) {
				return state(0, "原密码错误！");
			}
			String pwd = p.getOrDefault("NewPassWord", "");
			if (pwd.isEmpty() || !pwd.equals(p.get("ConfirmPassWord"))) {
				return state(0, "两次输入的新密码不一致！");
			}
			u.put("PassWord", pwd);
			return state(3, "密码修改成功！");
		}
		case "/user/addhousecolleaction":
			return collect(p, "house");
		case "/user/addbuycollection":
			return collect(p, "buy");
		case "/user/addnewscollection":
			return collect(p, "news");
		case "/buyindex/housecollection":
			return collected(p, "house");
		case "/buyindex/buycollection":
			return collected(p, "buy");
		case "/buyindex/newscollection":
			return collected(p, "news");
		case "/user/deletehousecollection":
		case "/user/deletebuycollection":
		case "/user/deletenewscollection": {
			String user = user(p);
			Map<String, Object> c = byId(collections, "GuanZhuId", num(p.get("Id")));
			if (user == null || c == null || !user.equals(c.get("UserName"))) {
				return state(0, "删除失败！");
			}
			collections.remove(c);
			return state(1, "删除成功！");
		}
		case "/update/index":
			return data.get("release");
		case "/top10/getdeveloper":
			return list("developers");
		default:
			return path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith("loadimages.ashx") ? png() : null;
		}
	}

	private Map<String, Object> collect(Map<String, String> p, String type) {
		String user = user(p);
		if (user == null) {
			return state(0, "请先登陆后收藏！");
		}
		int id = num(p.get("Id"));
		if (title(type, id) == null) {
			return state(0, "收藏失败！");
		}
		for (Map<String, Object> c : collections) {
			if (user.equals(c.get("UserName")) && type.equals(c.get("Type")) && num(c.get("Id")) == id) {
				return state(0, "您已收藏过了！");
			}
		}
		collections.add(map("GuanZhuId", ++nextId, "UserName", user, "Type", type, "Id", id));
		return state(1, "收藏成功！");
	}

	private List<Map<String, Object>> collected(Map<String, String> p, String type) {
		String user = user(p);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : collections) {
			if (c.get("UserName").equals(user) && type.equals(c.get("Type"))) {
				int id = num(c.get("Id"));
				rows.add(map("Id", id, "Type", type, "Title", title(type, id), "GuanZhuId", c.get("GuanZhuId")));
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	private String title(String type, int id) {
		Map<String, Object> item = type.equals("house") ? byId(houses(), "Id", id)
				: type.equals("buy") ? byId(list("questions"), "Id", id) : byId(list("news"), "NewsInfoId", id);
		return item == null ? null : (String) item.get(type.equals("house") ? "Name" : type.equals("buy") ? "Problem" : "Titles");
	}

	private String user(Map<String, String> p) {
		return tokens.get(p.get("Token"));
	}

	/** Type 10: the newest page; 11: the items just newer than the cursor; 12: those older than it. */
	private List<Map<String, Object>> page(List<Map<String, Object>> items, String cursor, String type) {
		int id = num(cursor);
		String key = items.isEmpty() ? "Id" : items.get(0).containsKey("NewsInfoId") ? "NewsInfoId" : "Id";
		switch (num(type)) {
		case 10:
			return first(items, PAGE);
		case 11: {
			List<Map<String, Object>> newer = filter(items, m -> num(m.get(key)) > id);
			return new ArrayList<Map<String, Object>>(newer.subList(Math.max(0, newer.size() - PAGE), newer.size()));
		}
		case 12:
			return first(filter(items, m -> num(m.get(key)) < id), PAGE);
		default:
			return new ArrayList<Map<String, Object>>();
		}
	}

	/** The older interface pages by page number, counted from 1. */
	private List<Map<String, Object>> numbered(List<Map<String, Object>> items, String page) {
		int from = Math.max(0, num(page) - 1) * PAGE;
		return new ArrayList<Map<String, Object>>(items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size())));
	}

	private List<Map<String, Object>> news(Integer classId, Integer houseId) {
		return newestFirst(filter(list("news"), n -> (classId == null || ((List<?>) n.get("ClassIds")).contains(classId))
				&& (houseId == null || houseId.equals(n.get("HouseId")))), "NewsInfoId");
	}

	private List<Map<String, Object>> questions(int classId) {
		return newestFirst(filter(list("questions"), q -> num(q.get("ClassId")) == classId), "Id");
	}

	private List<Map<String, Object>> houses() {
		return newestFirst(list("houses"), "Id");
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> items, String key) {
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(items);
		sorted.sort(Comparator.comparingInt((Map<String, Object> m) -> num(m.get(key))).reversed());
		return sorted;
	}

	private static boolean match(Map<String, Object> house, String key, Map<String, String> p) {
		return num(p.get(key)) == 0 || num(house.get(key)) == num(p.get(key));
	}

	private static boolean any(Map<String, Object> house, String key, String value) {
		return num(value) <= 0 || num(house.get(key)) == num(value);
	}

	private static List<Map<String, Object>> names(List<Map<String, Object>> items) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : items) {
			rows.add(map("Id", m.get("Id"), "Name", m.get("Name")));
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) data.get(name);
	}

	private static List<Map<String, Object>> filter(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : items) {
			if (test.test(m)) {
				out.add(m);
			}
		}
		return out;
	}

	private static List<Map<String, Object>> first(List<Map<String, Object>> items, int n) {
		return new ArrayList<Map<String, Object>>(items.subList(0, Math.min(n, items.size())));
	}

	private static Map<String, Object> byId(List<Map<String, Object>> items, String key, Object value) {
		for (Map<String, Object> m : items) {
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) {
				return m;
			}
		}
		return null;
	}

	private static Map<String, Object> state(int state, String msg) {
		return map("State", state, "Msg", msg);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static int num(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** JavaScript's escape(): the deal list carries its house names in this form. */
	static String escape(String s) {
		StringBuilder out = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c > 0xff) {
				out.append(String.format("%%u%04X", (int) c));
			} else if (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0) {
				out.append(c);
			} else {
				out.append(String.format("%%%02X", (int) c));
			}
		}
		return out.toString();
	}

	/** A small solid PNG for every image the app asks for. */
	private static byte[] png() throws IOException {
		int w = 16, h = 12;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) 0x5C;
				raw[i++] = (byte) 0x8D;
				raw[i++] = (byte) 0xC9;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[4096];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
