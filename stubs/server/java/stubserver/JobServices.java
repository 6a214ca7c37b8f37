/*
 * Serves the servicer's job requests. register first turns the tickets' relative day counts into
 * dates: Jalali for days and assignedAt, ISO for doneOn. It then binds each endpoint. Most
 * handlers look the ticket up through ticket, which yields null unless the caller is its servicer.
 * List endpoints go through mine and jobs, which filter, sort by ticketid descending and cut the
 * offset..end window. updateStatus allows only a move listed in the current status's next ids, and
 * on finishing it stores the finish date and the rank's percent that CreditServices later reads.
 * factorItem answers its read actions at any status but changes the invoice only while editable
 * holds. Its add and delete replies recompute price, which also rewrites price and payable on the
 * ticket. directions interpolates five points and passes their successive differences to encode.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.put;
import static stubserver.StubServer.obj;

/**
 * Stand-in of the app's backend: a servicer's jobs (tickets whose servicer is the caller).
 * Status moves follow the seed's "jobStatuses" (id, name for the ids "ticketStatuses" lacks,
 * next = allowed next ids); 8 = finished (then signature and rating), 9 = cancelled.
 * Job price = services (price x number) + products (price x number) + transport. The invoice can
 * change only before status 6. Also the photo pages /images/<id>.jpg, the invoice payment page
 * /paymentOnline?id=<ticket> (paid or unpaid) and a directions page
 * /directions/json (a straight line from origin to destination, as an encoded polyline).
 */
public class JobServices {

	public static final String WAIT_PAY = "6", FINISHED = "8", CANCELLED = "9";
	static final String NOT_YOURS = "این کار در فهرست کارهای شما نیست.";

	public static void register(StubServer s) {
		LocalDate now = LocalDate.now();
		for (JSONObject t : s.store().select("tickets", null, null)) {
			if (t.has("daysAhead")) put(t, "days", CreditServices.jdate(now.plusDays(t.optInt("daysAhead"))));
			if (t.has("doneDaysAgo")) put(t, "doneOn", now.minusDays(t.optInt("doneDaysAgo")).toString());
			if (t.has("assignedDaysAgo"))
				put(t, "assignedAt", CreditServices.jdate(now.minusDays(t.optInt("assignedDaysAgo"))) + " 10:00");
		}
		s.register("jobactive", true, c -> jobs(c, mine(c, t -> !t.optString("status").equals(CANCELLED)
				&& !(t.optString("status").equals(FINISHED) && t.optBoolean("paid")))));
		s.register("allJobs", true, JobServices::allJobs);
		s.register("scheduledJobs", true, c -> {
			String today = CreditServices.jdate(LocalDate.now());
			List<JSONObject> l = mine(c, t -> open(t) && t.optString("days").compareTo(today) > 0);
			l.sort(Comparator.comparing(t -> t.optString("days")));
			return jobs(c, l);
		});
		s.register("factorsWithoutPaymentList", true, c -> jobs(c, mine(c, t -> !t.optBoolean("paid")
				&& (t.optString("status").equals(WAIT_PAY) || t.optString("status").equals(FINISHED)))));
		s.register("statusJabActiveList", true, c -> {
			JSONArray a = new JSONArray();
			for (JSONObject st : c.store.select("jobStatuses", null, null))
				if (!st.optString("id").equals(CANCELLED)) a.put(obj("id", st.optString("id"), "name", name(c.store, st.optString("id"))));
			return obj("status", a);
		});
		s.register("updateJobStatus", true, JobServices::updateStatus);
		s.register("getItemForAddFactor", true, c -> {
			JSONObject t = ticket(c);
			JSONArray a = new JSONArray();
			for (JSONObject o : t == null ? new ArrayList<JSONObject>() : c.store.select("serviceCatalog", "catid", t.optString("catid")))
				a.put(AccountServices.fields(o, "id", "title", "price", "description"));
			return obj("services", a, "Error", t == null ? NOT_YOURS : "");
		});
		s.register("factorItem", true, JobServices::factorItem);
		s.register("addcomntticket", true, c -> {
			JSONObject t = ticket(c);
			String text = c.param("comnt").trim();
			String err = t == null ? NOT_YOURS : text.isEmpty() ? "متن یادداشت خالی است." : null;
			if (err == null) c.store.add("ticketComments", obj("ticketid", t.optString("ticketid"), "sender", "",
					"comnt", text, "date", Store.now()));
			return result(err);
		});
		s.register("jobCommentList", true, c -> {
			JSONObject t = ticket(c);
			JSONArray a = new JSONArray();
			if (t != null) for (JSONObject o : c.store.select("ticketComments", "ticketid", t.optString("ticketid")))
				a.put(obj("comnt", o.optString("comnt"), "sender", o.optString("sender")));
			return obj("comnts", a, "Error", t == null ? NOT_YOURS : "");
		});
		s.register("addTicketImageInJob", true, c -> {
			JSONObject t = ticket(c);
			String img = c.param("image").replaceAll("\\s", "");
			String err = t == null ? NOT_YOURS : bytes(img) == null ? "تصویر دریافت نشد." : null;
			if (err == null) c.store.add("ticketImages", obj("id", String.valueOf(c.store.nextId("ticketImages", "id")),
					"ticketid", t.optString("ticketid"), "image", img, "date", Store.now()));
			return obj("result", err == null, "message", err == null ? "تصویر ثبت شد." : err);
		});
		s.register("viewTicketImageInJob", true, c -> {
			JSONObject t = ticket(c);
			JSONArray a = new JSONArray();
			if (t != null) for (JSONObject o : c.store.select("ticketImages", "ticketid", t.optString("ticketid")))
				a.put(obj("url", "http://127.0.0.1:" + c.server.port() + "/images/" + o.optString("id") + ".jpg"));
			return obj("number", a.length(), "images", a);
		});
		s.register("addSignature", true, c -> {
			JSONObject t = ticket(c);
			String sign = c.param("sign").replaceAll("\\s", "");
			String err = t == null ? NOT_YOURS : !t.optString("status").equals(FINISHED) ? "امضای مشتری پس از پایان کار ثبت می‌شود."
					: bytes(sign) == null ? "امضا دریافت نشد." : null;
			if (err == null) {
				put(t, "signature", sign);
				put(t, "signedAt", Store.now());
			}
			return result(err);
		});
		s.register("addRating", true, c -> {
			JSONObject t = ticket(c);
			int r = (int) num(c.param("rating"));
			String text = c.param("comnt").trim();
			String err = t == null ? NOT_YOURS : !t.optString("status").equals(FINISHED) ? "امتیاز پس از پایان کار ثبت می‌شود."
					: r < 1 || r > 5 ? "امتیاز باید بین ۱ تا ۵ باشد." : r < 5 && text.isEmpty() ? "دلیل امتیاز کمتر از ۵ را بنویسید." : null;
			if (err == null) {
				put(t, "rating", r);
				put(t, "ratingComment", text);
			}
			return result(err);
		});
		s.register("productBuyPriceList", true, c -> {
			JSONArray a = new JSONArray();
			for (JSONObject t : mine(c, t -> !t.optString("status").equals(CANCELLED)))
				for (JSONObject p : rows(t, "products"))
					a.put(obj("productid", p.optString("id"), "productname", p.optString("name"), "productprice", p.optString("price"),
							"buyprice", p.optString("buyprice"), "isa4baz", p.optString("isa4baz", "0"), "ticketid", t.optString("ticketid")));
			return obj("Products", a);
		});
		s.register("buyPriceUpdate", true, JobServices::buyPrice);
		s.register("getJobByServicer", true, c -> {
			if (c.param("type").equals("get")) return OfferServices.assign(c);
			JSONObject t = c.store.find("tickets", "ticketid", c.param("ticketid"));
			String err = t == null || !OfferServices.offered(t, c.user) ? "این کار در پیشنهادهای شما نیست."
					: num(c.param("price")) <= 0 ? "قیمت پیشنهادی معتبر نیست." : null;
			if (err == null) {
				if (!t.has("suggestions")) put(t, "suggestions", new JSONArray());
				t.optJSONArray("suggestions").put(obj("servicer", c.user.optString("cellphone"), "price", c.param("price"),
						"productprice", c.param("productprice"), "date", Store.now()));
			}
			return result(err);
		});
		s.page("/images/", c -> {
			String id = c.name.substring(c.name.lastIndexOf('/') + 1).replace(".jpg", "");
			JSONObject o = c.store.find("ticketImages", "id", id);
			return o == null ? StubServer.html("تصویر", "<p>تصویر یافت نشد.</p>") : bytes(o.optString("image"));
		});
		s.page("/directions/json", JobServices::directions);
		s.page("/paymentOnline", c -> {
			JSONObject t = c.store.find("tickets", "ticketid", c.param("id"));
			return StubServer.html("پرداخت آنلاین", t == null ? "<p>فاکتور " + c.param("id") + " یافت نشد.</p>" : "<p>فاکتور کار "
					+ c.param("id") + ": " + price(t) + " تومان، " + (t.optBoolean("paid") ? "پرداخت شده (paid)" : "پرداخت نشده (unpaid)") + "</p>");
		});
	}

	interface Filter {
		boolean ok(JSONObject t);
	}

	/** The caller's tickets that pass the filter, newest first. */
	static List<JSONObject> mine(StubServer.Call c, Filter f) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject t : c.store.select("tickets", "servicer", c.user.optString("cellphone")))
			if (f.ok(t)) l.add(t);
		l.sort((a, b) -> b.optInt("ticketid") - a.optInt("ticketid"));
		return l;
	}

	/** The caller's ticket named by the ticketid field, or null. */
	static JSONObject ticket(StubServer.Call c) {
		JSONObject t = c.store.find("tickets", "ticketid", c.param("ticketid"));
		return t != null && t.optString("servicer").equals(c.user.optString("cellphone")) ? t : null;
	}

	/** Neither finished nor cancelled. */
	static boolean open(JSONObject t) {
		String st = t.optString("status");
		return !st.equals(FINISHED) && !st.equals(CANCELLED);
	}

	/** Whether the invoice may change: before waiting for payment, finishing or cancelling. */
	static boolean editable(JSONObject t) {
		return open(t) && !t.optString("status").equals(WAIT_PAY);
	}

	static JSONObject result(String err) {
		return obj("Result", err == null, "Error", err == null ? "" : err);
	}

	static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static byte[] bytes(String base64) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(base64);
			return b.length > 0 ? b : null;
		} catch (Exception e) {
			return null;
		}
	}

	static List<JSONObject> rows(JSONObject t, String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = t.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
		return l;
	}

	static long sum(JSONObject t, String key) {
		long s = 0;
		for (JSONObject o : rows(t, key)) s += num(o.optString("price")) * num(o.optString("number", "1"));
		return s;
	}

	/** Invoice total plus transport; also kept on the ticket as price and payable. */
	static long price(JSONObject t) {
		long p = sum(t, "services") + sum(t, "products") + Math.max(0, num(t.optString("transPortationCost", "0")));
		put(t, "price", String.valueOf(p));
		put(t, "payable", t.optBoolean("paid") ? "0" : String.valueOf(p));
		return p;
	}

	static String name(Store s, String id) {
		JSONObject st = s.find("jobStatuses", "id", id);
		if (st == null || !st.has("name")) st = s.find("ticketStatuses", "id", id);
		return st == null ? id : st.optString("name");
	}

	static List<String> next(Store s, String id) {
		JSONObject st = s.find("jobStatuses", "id", id);
		List<String> l = new ArrayList<>();
		for (String n : st == null ? new String[0] : st.optString("next").split(",")) if (!n.isEmpty()) l.add(n);
		return l;
	}

	/** The JOB object the app reads (Job_SetJsonObject). */
	static JSONObject job(StubServer.Call c, JSONObject t) {
		JSONObject rank = c.store.rank(c.user);
		JSONObject o = AccountServices.fields(t, "ticketid", "name", "family", "cellphone", "catid", "catname", "subcatid",
				"subcatname", "days", "hoursid", "hoursname", "address", "ts", "device", "telephone", "lat");
		String st = t.optString("status");
		JSONArray list = new JSONArray();
		for (String n : next(c.store, st)) list.put(obj("id", n, "name", name(c.store, n)));
		put(o, "lan", t.optString("lng"));
		put(o, "transPortationCost", t.optString("transPortationCost", "0"));
		put(o, "currentstatusid", st);
		put(o, "currentstatus", name(c.store, st));
		put(o, "price", String.valueOf(price(t)));
		put(o, "payable", t.optString("payable"));
		put(o, "PriceStatus", true);
		put(o, "percent", t.optString("percent", rank.optString("percent")));
		put(o, "percent_title", rank.optString("title"));
		put(o, "status_list", list);
		return o;
	}

	/** {"Error":"","jobs":[...]} for the window offset..end (both included). */
	static JSONObject jobs(StubServer.Call c, List<JSONObject> l) {
		JSONArray a = new JSONArray();
		int from = Math.max(0, (int) num(c.param("offset"))), end = (int) num(c.param("end"));
		if (end < 0) end = from + 5;
		for (int i = from; i <= end && i < l.size(); i++) a.put(job(c, l.get(i)));
		return obj("Error", "", "jobs", a);
	}

	static Object allJobs(StubServer.Call c) {
		String key = c.param("search_key"), v = c.param("search_value").trim();
		if (!key.isEmpty() && v.isEmpty()) return obj("Error", "مقدار جستجو را وارد کنید.", "jobs", new JSONArray());
		switch (key) {
			case "":
				return jobs(c, mine(c, t -> true));
			case "status":
				return jobs(c, mine(c, t -> t.optString("status").equals(v)));
			case "ticketid":
				return jobs(c, mine(c, t -> t.optString("ticketid").equals(v)));
			case "family":
				return jobs(c, mine(c, t -> t.optString("family").contains(v)));
			default:
				return obj("Error", "نوع جستجو معتبر نیست.", "jobs", new JSONArray());
		}
	}

	static Object updateStatus(StubServer.Call c) {
		JSONObject t = ticket(c);
		if (t == null) return obj("isUpdate", false, "Error", NOT_YOURS);
		String from = t.optString("status"), to = c.param("status");
		if (!next(c.store, from).contains(to))
			return obj("isUpdate", false, "Error", "تغییر وضعیت از «" + name(c.store, from) + "» به «" + name(c.store, to) + "» مجاز نیست.");
		put(t, "status", to);
		put(t, "statusTime", Store.now());
		if (to.equals(FINISHED)) {
			put(t, "doneOn", LocalDate.now().toString());
			put(t, "percent", c.store.rank(c.user).optString("percent"));
			put(c.user, "successfulServices", c.user.optInt("successfulServices") + 1);
		}
		return obj("isUpdate", true, "Error", "");
	}

	static Object factorItem(StubServer.Call c) {
		JSONObject t = ticket(c);
		String a = c.param("action");
		if (t == null) return obj("Result", false, "Price", "0", "Error", NOT_YOURS);
		JSONArray out = new JSONArray();
		switch (a) {
			case "get":
				for (JSONObject o : rows(t, "services"))
					out.put(obj("serviceid", o.optString("id"), "servicename", o.optString("name"), "serviceprice", o.optString("price"),
							"number", o.optString("number", "1")));
				return obj("services", out);
			case "getProduct":
				for (JSONObject o : rows(t, "products"))
					out.put(obj("productid", o.optString("id"), "productname", o.optString("name"), "productprice", o.optString("price"),
							"numberofproduct", o.optString("number", "1"), "ticketid", t.optString("ticketid")));
				return obj("products", out);
			case "getTechnology":
				for (JSONObject o : c.store.select("technologies", "catid", t.optString("catid")))
					out.put(obj("Title", o.optString("title"), "Code", o.optString("code")));
				return obj("Technology", out);
			case "getPartModel":
				for (JSONObject o : c.store.select("parts", "technology", c.param("technologyid")))
					out.put(obj("Title", o.optString("title"), "Code", o.optString("code")));
				return obj("Part", out);
		}
		String err = !editable(t) ? "فاکتور کاری با وضعیت «" + name(c.store, t.optString("status")) + "» قابل تغییر نیست."
				: a.equals("addService") ? setServices(c, t) : a.equals("addProduct") ? addProduct(c, t)
				: a.equals("delProduct") ? delProduct(c, t) : "عملیات نامعتبر است.";
		return obj("Result", err == null, "Price", String.valueOf(price(t)), "Error", err == null ? "" : err);
	}

	/** Replaces the ticket's services with the lists "12,15," and "1,3," (same id twice: counts added). */
	static String setServices(StubServer.Call c, JSONObject t) {
		String ids = c.param("serviceid"), ns = c.param("servicenumber");
		String[] id = ids.isEmpty() ? new String[0] : ids.split(","), n = ns.isEmpty() ? new String[0] : ns.split(",");
		if (id.length != n.length) return "تعداد خدمات و تعدادها برابر نیست.";
		JSONArray a = new JSONArray();
		List<JSONObject> added = new ArrayList<>();
		for (int i = 0; i < id.length; i++) {
			JSONObject s = c.store.find("serviceCatalog", "id", id[i].trim());
			long k = num(n[i]);
			if (s == null || !s.optString("catid").equals(t.optString("catid"))) return "خدمت " + id[i] + " برای این کار تعریف نشده است.";
			if (k <= 0) return "تعداد خدمت «" + s.optString("title") + "» معتبر نیست.";
			JSONObject row = null;
			for (JSONObject r : added) if (r.optString("id").equals(s.optString("id"))) row = r;
			if (row != null) put(row, "number", String.valueOf(num(row.optString("number")) + k));
			else {
				row = obj("id", s.optString("id"), "name", s.optString("title"), "price", s.optString("price"), "number", String.valueOf(k));
				added.add(row);
				a.put(row);
			}
		}
		put(t, "services", a);
		return null;
	}

	static String addProduct(StubServer.Call c, JSONObject t) {
		JSONObject part = c.store.find("parts", "code", c.param("code"));
		long p = num(c.param("productprice")), n = num(c.param("numberofproduct"));
		if (part == null) return "مدل قطعه را انتخاب کنید.";
		if (p <= 0) return "قیمت قطعه معتبر نیست.";
		if (n <= 0) return "تعداد قطعه معتبر نیست.";
		int id = 0;
		for (JSONObject o : c.store.select("tickets", null, null))
			for (JSONObject r : rows(o, "products")) id = Math.max(id, (int) num(r.optString("id")));
		if (!t.has("products")) put(t, "products", new JSONArray());
		t.optJSONArray("products").put(obj("id", String.valueOf(id + 1), "name", part.optString("title"), "code", part.optString("code"),
				"number", String.valueOf(n), "price", String.valueOf(p), "buyprice", "", "isa4baz", "0"));
		return null;
	}

	static String delProduct(StubServer.Call c, JSONObject t) {
		JSONArray a = new JSONArray();
		boolean found = false;
		for (JSONObject r : rows(t, "products"))
			if (r.optString("id").equals(c.param("productid"))) found = true;
			else a.put(r);
		if (!found) return "این قطعه در فاکتور نیست.";
		put(t, "products", a);
		return null;
	}

	/** Buy price of a product on one of the caller's invoices; empty price only when A4baz supplied it. */
	static Object buyPrice(StubServer.Call c) {
		JSONObject p = null;
		for (JSONObject t : mine(c, t -> true))
			for (JSONObject r : rows(t, "products")) if (r.optString("id").equals(c.param("productid"))) p = r;
		String price = c.param("price").trim(), a4baz = c.param("isa4baz").equals("1") ? "1" : "0";
		String err = p == null ? "این قطعه در فاکتورهای شما نیست."
				: price.isEmpty() && a4baz.equals("0") ? "قیمت خرید را وارد کنید."
				: !price.isEmpty() && num(price) <= 0 ? "قیمت خرید باید عددی بزرگ‌تر از صفر باشد." : null;
		if (err == null) {
			if (!price.isEmpty()) put(p, "buyprice", String.valueOf(num(price)));
			put(p, "isa4baz", a4baz);
		}
		return result(err);
	}

	/** A Directions-shaped reply: five points on the straight line from origin to destination. */
	static Object directions(StubServer.Call c) {
		double[] o = latLng(c.param("origin")), d = latLng(c.param("destination"));
		if (o == null || d == null) return obj("routes", new JSONArray(), "status", "INVALID_REQUEST");
		StringBuilder b = new StringBuilder();
		long lat = 0, lng = 0;
		for (int i = 0; i <= 4; i++) {
			long la = Math.round((o[0] + (d[0] - o[0]) * i / 4) * 1e5), ln = Math.round((o[1] + (d[1] - o[1]) * i / 4) * 1e5);
			encode(la - lat, b);
			encode(ln - lng, b);
			lat = la;
			lng = ln;
		}
		JSONArray steps = new JSONArray().put(obj("polyline", obj("points", b.toString())));
		JSONArray legs = new JSONArray().put(obj("steps", steps));
		return obj("routes", new JSONArray().put(obj("legs", legs)), "status", "OK");
	}

	static double[] latLng(String v) {
		try {
			String[] p = v.split(",");
			return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
		} catch (Exception e) {
			return null;
		}
	}

	/** Google's polyline encoding of one delta. */
	static void encode(long v, StringBuilder b) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			b.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		b.append((char) (v + 63));
	}
}
