/*
 * Turns the caller's finished tickets and payment rows into the income figures the app shows.
 * register first rewrites each payment's paidDaysAgo into a paidOn date counted back from today,
 * and payment and myPayments read that date afterwards. income computes one ticket's breakdown,
 * and every other figure is built from its serviceman_share: the list total, payment amounts, and
 * the report sums and credit. So a change to the share formula changes all of them. report puts
 * shares into buckets for today, the current Saturday-based week, and the current Jalali year and
 * month, and jalali does the calendar conversion with integer arithmetic alone.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.put;
import static stubserver.StubServer.obj;

/**
 * Stand-in of the app's backend: the servicer's income, computed from the store's tickets and
 * "payments". A finished ticket (status 8, doneOn) earns the servicer's share: services x percent
 * (frozen on the ticket when finished, else the rank's) + parts he supplied (isa4baz not "1") +
 * transport + reward. Credit = shares of paid tickets - payments made to him. A payment pays the
 * shares of its tickets. Weeks start on Saturday, months are Jalali.
 */
public class CreditServices {

	static final String[] DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه", "جمعه"};

	public static void register(StubServer s) {
		for (JSONObject p : s.store().select("payments", null, null))
			if (p.has("paidDaysAgo")) put(p, "paidOn", LocalDate.now().minusDays(p.optInt("paidDaysAgo")).toString());
		s.register("reportCreditIncome", true, CreditServices::report);
		s.register("paymentByA4baz", true, CreditServices::payments);
		s.register("allIncome_request_income", true, c -> {
			List<JSONObject> l = finished(c);
			long total = 0;
			JSONArray a = new JSONArray();
			int from = Math.max(0, (int) JobServices.num(c.param("offset"))), end = (int) JobServices.num(c.param("end"));
			if (end < 0) end = from + 7;
			for (int i = 0; i < l.size(); i++) {
				JSONObject row = income(c, l.get(i));
				total += row.optLong("serviceman_share");
				if (i >= from && i <= end) a.put(row);
			}
			return obj("income", String.valueOf(total), "tickets", a);
		});
	}

	/** The caller's finished tickets, latest first. */
	static List<JSONObject> finished(StubServer.Call c) {
		List<JSONObject> l = JobServices.mine(c, t -> t.optString("status").equals(JobServices.FINISHED) && t.has("doneOn"));
		l.sort((a, b) -> b.optString("doneOn").compareTo(a.optString("doneOn")));
		return l;
	}

	/** One ticket's income row (allIncome_request_income). */
	static JSONObject income(StubServer.Call c, JSONObject t) {
		long service = JobServices.sum(t, "services"), part = 0, own = 0;
		for (JSONObject p : JobServices.rows(t, "products")) {
			long v = JobServices.num(p.optString("price")) * JobServices.num(p.optString("number", "1"));
			part += v;
			if (!p.optString("isa4baz").equals("1")) own += v;
		}
		long trans = Math.max(0, JobServices.num(t.optString("transPortationCost", "0")));
		long reward = Math.max(0, JobServices.num(t.optString("reward", "0")));
		long percent = JobServices.num(t.optString("percent", c.store.rank(c.user).optString("percent")));
		service = service * percent / 100; // the app shows "service" as the servicer's share of it
		return obj("ticket_id", t.optString("ticketid"), "customer_name", t.optString("name") + " " + t.optString("family"),
				"ticket_amount", String.valueOf(JobServices.price(t)), "percent", String.valueOf(percent),
				"service", String.valueOf(service), "part", String.valueOf(part), "transportation", String.valueOf(trans),
				"reward", String.valueOf(reward), "serviceman_share", String.valueOf(service + own + trans + reward));
	}

	static long share(StubServer.Call c, JSONObject t) {
		return income(c, t).optLong("serviceman_share");
	}

	/** A payment as the app reads it: amount = the shares of its tickets. */
	static JSONObject payment(StubServer.Call c, JSONObject p) {
		JSONArray details = new JSONArray(), ids = p.optJSONArray("tickets");
		long amount = 0;
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject t = c.store.find("tickets", "ticketid", ids.optString(i));
			if (t == null) continue;
			long v = share(c, t);
			amount += v;
			details.put(obj("name", "کار " + t.optString("ticketid") + " - " + t.optString("name") + " " + t.optString("family"),
					"price", String.valueOf(v)));
		}
		return obj("amount", String.valueOf(amount), "paid_at", jdate(LocalDate.parse(p.optString("paidOn"))),
				"bank_name", p.optString("bank_name"), "card_number", p.optString("card_number"), "details", details);
	}

	static List<JSONObject> myPayments(StubServer.Call c) {
		List<JSONObject> l = c.store.select("payments", "user", c.user.optString("cellphone"));
		l.sort((a, b) -> b.optString("paidOn").compareTo(a.optString("paidOn")));
		return l;
	}

	static Object payments(StubServer.Call c) {
		List<JSONObject> l = myPayments(c);
		JSONArray a = new JSONArray();
		int from = Math.max(0, (int) JobServices.num(c.param("offset"))), end = (int) JobServices.num(c.param("end"));
		if (end < 0) end = from + 5;
		for (int i = from; i <= end && i < l.size(); i++) a.put(payment(c, l.get(i)));
		return a;
	}

	static Object report(StubServer.Call c) {
		LocalDate now = LocalDate.now(), weekStart = now.minusDays((now.getDayOfWeek().getValue() + 1) % 7);
		int[] jnow = jalali(now);
		long today = 0, week = 0, month = 0, credit = 0, weekJobs = 0;
		long[] days = new long[7], months = new long[12];
		for (JSONObject t : finished(c)) {
			LocalDate d = LocalDate.parse(t.optString("doneOn"));
			int[] j = jalali(d);
			long v = share(c, t);
			if (t.optBoolean("paid")) credit += v;
			if (d.equals(now)) today += v;
			if (!d.isBefore(weekStart) && !d.isAfter(now)) {
				week += v;
				weekJobs++;
				days[(d.getDayOfWeek().getValue() + 1) % 7] += v;
			}
			if (j[0] == jnow[0]) months[j[1] - 1] += v;
			if (j[0] == jnow[0] && j[1] == jnow[1]) month += v;
		}
		for (JSONObject p : myPayments(c)) credit -= payment(c, p).optLong("amount");
		String date = Store.date();
		int got = 0, sent = 0;
		for (JSONObject t : JobServices.mine(c, t -> t.optString("assignedAt").startsWith(date))) got++;
		for (JSONObject t : c.store.select("tickets", "status", OfferServices.OPEN)) if (OfferServices.offered(t, c.user)) sent++;
		JSONArray d = new JSONArray(), m = new JSONArray();
		for (int i = 0; i < 7; i++) d.put(obj("name", DAYS[i], "price", String.valueOf(days[i])));
		for (int i = 0; i < 12; i++) m.put(obj("name", i + 1, "price", String.valueOf(months[i])));
		return obj("today", date, "sendticket", String.valueOf(sent + got), "getticket", String.valueOf(got),
				"todayincome", String.valueOf(today), "weekjobs", String.valueOf(weekJobs), "weekincome", String.valueOf(week),
				"monthincome", String.valueOf(month), "credit", String.valueOf(credit),
				"days", obj("0", d), "months", obj("0", m));
	}

	/** Jalali {year, month, day} of a Gregorian date (the algorithm of Store.date). */
	static int[] jalali(LocalDate t) {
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
		return new int[]{jy, days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30, days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30};
	}

	static String jdate(LocalDate t) {
		int[] j = jalali(t);
		return String.format(Locale.ROOT, "%d/%02d/%02d", j[0], j[1], j[2]);
	}
}
