package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's backend (the A4baz servicer API), which can't be had: a small working
 * replacement on the JDK's HTTP server. POST /api/<name> with form parameters and the
 * `api-token` header, JSON replies; plain pages /update, /paymentOnline, /policy, /invite/*.
 * State lives in {@link Store}, seeded from stubs/server/seed.json.
 */
public class StubServer {

	/** One web service: returns a JSONObject, a JSONArray or a String (sent as is). */
	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	/** What a handler sees: the service name, the form (and query) fields, the caller, the state. */
	public static class Call {
		public final String name;
		public final Map<String, String> params;
		public final JSONObject user; // null when the service needs no user and the token is unknown
		public final Store store;
		public final StubServer server;

		Call(String name, Map<String, String> params, JSONObject user, Store store, StubServer server) {
			this.name = name;
			this.params = params;
			this.user = user;
			this.store = store;
			this.server = server;
		}

		/** The field's value, "" when absent. */
		public String param(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	public static final String TOKEN_ERROR = "اعتبار ورود شما به پایان رسیده است؛ لطفاً دوباره وارد شوید.";

	private final Map<String, Handler> services = new HashMap<>();
	private final Map<String, Boolean> needsUser = new HashMap<>();
	private final Map<String, Handler> pages = new HashMap<>();
	private final Store store;
	private HttpServer http;
	private ExecutorService pool;

	public StubServer(Store store) {
		this.store = store;
		pages();
		AccountServices.register(this);
		OfferServices.register(this);
		JobServices.register(this);
		CreditServices.register(this);
	}

	/** Starts on 127.0.0.1 with the default seed; port 0 picks a free port. */
	public static StubServer start(int port) throws Exception {
		return start(port, Store.load(null));
	}

	public static StubServer start(int port, Store store) throws Exception {
		StubServer s = new StubServer(store);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Registers (or replaces) the service answered at /api/<name>. */
	public void register(String name, boolean needsUser, Handler h) {
		services.put(name, h);
		this.needsUser.put(name, needsUser);
	}

	/** Registers (or replaces) a plain page: an exact path, or a prefix ending in "/". */
	public void page(String path, Handler h) {
		pages.put(path, h);
	}

	/** The plain pages the app opens in a browser; the services' classes may replace them. */
	private void pages() {
		page("/update", c -> html("نسخه جدید", "<p>نسخه " + c.store.settings().optString("versionName")
				+ " برنامه آماده دریافت است.</p>"));
		page("/policy", c -> html("قوانین و مقررات", "<p>" + c.store.settings().optString("policy") + "</p>"));
		page("/paymentOnline", c -> html("پرداخت آنلاین", "<p>شناسه " + c.param("id")
				+ ": پرداخت نشده (unpaid)</p>"));
		page("/invite/", c -> {
			JSONObject u = c.store.find("users", "refercode", c.param("code"));
			return html("دعوت به A4baz", u == null ? "<p>کد دعوت معتبر نیست.</p>"
					: "<p>کد دعوت " + c.param("code") + " از طرف " + u.optString("name") + " " + u.optString("family") + "</p>");
		});
	}

	/** Builds a JSON object from key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	/** A small Persian HTML page. */
	public static String html(String title, String body) {
		return "<!DOCTYPE html><html dir=\"rtl\" lang=\"fa\"><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private void serve(HttpExchange x) {
		int code = 200;
		Object out;
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			parse(x.getRequestURI().getRawQuery(), p);
			parse(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String token = x.getRequestHeaders().getFirst("api-token");
			if (token == null) token = p.get("api_token");
			String name = path.startsWith("/api/") ? path.substring(5) : null;
			Handler h = name != null ? services.get(name) : pages.get(path);
			if (name == null && h == null && path.lastIndexOf('/') > 0)
				h = pages.get(path.substring(0, path.lastIndexOf('/') + 1));
			synchronized (store) {
				JSONObject user = token == null ? null : store.userByToken(token);
				if (h == null) {
					code = 404;
					out = obj("result", false, "message", "سرویس یافت نشد");
				} else if (name != null && needsUser.get(name) && user == null) {
					out = obj("server_error", true, "message", TOKEN_ERROR);
				} else {
					out = h.handle(new Call(name != null ? name : path, p, user, store, this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = obj("result", false, "message", "خطای سرور: " + e);
		}
		String s = out == null ? "{}" : out.toString();
		String type = s.startsWith("<") ? "text/html" : s.startsWith("{") || s.startsWith("[") ? "application/json" : "text/plain";
		try {
			byte[] b = out instanceof byte[] ? (byte[]) out : s.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/jpeg" : type + "; charset=utf-8");
			x.sendResponseHeaders(code, b.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		x.close();
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Starts the server: port from args[0], default 8090; seed path from args[1] if given. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		StubServer s = start(port, Store.load(args.length > 1 ? args[1] : null));
		System.out.println("listening on http://127.0.0.1:" + s.port() + "/api/");
	}
}
