package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the app's backend: its state, in memory, loaded from a plain data file (seed.json).
 * The seed's top-level arrays ("users", "tickets", ...) are the tables; "settings" is an object.
 * Records are JSONObjects kept as they are, so services may add keys to them freely.
 */
public class Store {

	private static final SecureRandom RANDOM = new SecureRandom();
	private final JSONObject data;

	public Store(JSONObject data) {
		this.data = data;
	}

	/** Loads a seed: the given path, else -Dstubserver.seed, else stubs/server/seed.json, else /seed.json on the class path. */
	public static Store load(String path) throws Exception {
		if (path == null) path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
		File f = new File(path);
		String text;
		if (f.isFile()) {
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} else {
			InputStream in = Store.class.getResourceAsStream("/seed.json");
			if (in == null) throw new FileNotFoundException(f.getAbsolutePath());
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		return new Store(new JSONObject(text));
	}

	/** The table of that name (created empty when the seed has none). */
	public synchronized JSONArray list(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			put(data, name, a);
		}
		return a;
	}

	public synchronized JSONObject settings() {
		JSONObject o = data.optJSONObject("settings");
		if (o == null) {
			o = new JSONObject();
			put(data, "settings", o);
		}
		return o;
	}

	/** The rows of a table whose key equals value (as text); value null selects all. */
	public synchronized List<JSONObject> select(String list, String key, String value) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && (value == null || value.equals(o.optString(key)))) out.add(o);
		}
		return out;
	}

	/** The first row whose key equals value; null when none or value is empty. */
	public synchronized JSONObject find(String list, String key, String value) {
		if (value == null || value.isEmpty()) return null;
		List<JSONObject> l = select(list, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public synchronized JSONObject user(String cellphone) {
		return find("users", "cellphone", cellphone);
	}

	public synchronized JSONObject userByToken(String token) {
		return find("users", "api_token", token);
	}

	public synchronized void add(String list, JSONObject row) {
		list(list).put(row);
	}

	public synchronized boolean remove(String list, JSONObject row) {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == row) {
				a.remove(i);
				return true;
			}
		}
		return false;
	}

	/** One more than the largest numeric value of key in the table. */
	public synchronized int nextId(String list, String key) {
		int max = 0;
		for (JSONObject o : select(list, key, null)) max = Math.max(max, o.optInt(key));
		return max + 1;
	}

	/** The servicer's rank row (bronze/silver/gold...: id, title, percent) from "ranks". */
	public synchronized JSONObject rank(JSONObject user) {
		JSONObject r = find("ranks", "id", user.optString("rank"));
		return r != null ? r : StubServer.obj("id", "1", "title", "", "percent", "0");
	}

	/** What the update service answers; a test sets a code above the app's 47 to see the banner. */
	public synchronized void setVersion(int code, String name) {
		put(settings(), "versionCode", code);
		put(settings(), "versionName", name);
	}

	/** Sets a key, hiding the checked JSONException of Android's org.json. */
	public static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String token() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 40; i++) b.append(Character.forDigit(RANDOM.nextInt(16), 16));
		return b.toString();
	}

	public static int random(int bound) {
		return RANDOM.nextInt(bound);
	}

	/** The Jalali date and time now, "1403/05/06 14:30". */
	public static String now() {
		LocalDateTime t = LocalDateTime.now();
		return date() + String.format(java.util.Locale.ROOT, " %02d:%02d", t.getHour(), t.getMinute());
	}

	/** The Jalali date today, "1403/05/06". */
	public static String date() {
		LocalDateTime t = LocalDateTime.now();
		int gy = t.getYear(), gm = t.getMonthValue(), gd = t.getDayOfMonth();
		int[] sum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
		int gy2 = gm > 2 ? gy + 1 : gy;
		int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + sum[gm - 1];
		int jy = -1595 + 33 * (days / 12053);
		days %= 12053;
		jy += 4 * (days / 1461);
		days %= 1461;
		if (days > 365) {
			jy += (days - 1) / 365;
			days = (days - 1) % 365;
		}
		int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
		int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
		return String.format(java.util.Locale.ROOT, "%d/%02d/%02d", jy, jm, jd);
	}
}
