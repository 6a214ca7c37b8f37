package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Store.put;
import static stubserver.StubServer.obj;

/**
 * Stand-in of the app's backend: job offers. An open ticket (status "1", no servicer) is offered
 * to a working servicer (level 6+) whose skills hold its category, whose rank reaches its levelid,
 * in its city, unless the servicer declined it. Accepting assigns it (status "2").
 */
public class OfferServices {

	public static final String OPEN = "1", ASSIGNED = "2";

	public static void register(StubServer s) {
		s.register("jobOffers", true, OfferServices::offers);
		s.register("assignJob", true, OfferServices::assign);
		s.register("cancelJob", true, OfferServices::cancel);
	}

	/** Whether the ticket is offered to this servicer now. */
	public static boolean offered(JSONObject t, JSONObject u) {
		String me = u.optString("cellphone");
		JSONArray declined = t.optJSONArray("declined");
		for (int i = 0; declined != null && i < declined.length(); i++)
			if (me.equals(declined.optString(i))) return false;
		boolean skill = ("," + u.optString("skills") + ",").contains("," + t.optString("catid") + ",");
		boolean city = t.optString("city_id").isEmpty() || t.optString("city_id").equals(u.optString("cityid"));
		return t.optString("status").equals(OPEN) && t.optString("servicer").isEmpty() && skill && city
				&& u.optInt("level", 1) >= 6 && u.optInt("rank", 1) >= t.optInt("levelid", 1);
	}

	static Object offers(StubServer.Call c) {
		JSONObject u = c.user, rank = c.store.rank(u);
		JSONArray a = new JSONArray();
		for (JSONObject t : c.store.select("tickets", "status", OPEN)) {
			if (!offered(t, u)) continue;
			JSONObject o = AccountServices.fields(t, "ticketid", "catid", "catname", "subcatid", "subcatname", "days",
					"hoursid", "hoursname", "ts", "device");
			put(o, "address", t.optString("area", t.optString("address")));
			put(o, "issuggest", t.optBoolean("issuggest") && u.optString("cellphone").equals(t.optString("suggestTo")));
			put(o, "isAssign", false);
			put(o, "levelid", rank.optString("id"));
			put(o, "leveltitle", rank.optString("title"));
			put(o, "percent", rank.optString("percent"));
			put(o, "transPortationCost", t.optString("transPortationCost", "0"));
			a.put(o);
		}
		if (a.length() == 0) {
			String m = u.optInt("level", 1) < 6 ? "حساب شما هنوز فعال نشده است." : "در حال حاضر پیشنهاد کاری برای شما وجود ندارد.";
			return obj("result", false, "message", m, "offers", a);
		}
		return obj("result", true, "message", "", "offers", a);
	}

	static Object assign(StubServer.Call c) {
		JSONObject t = c.store.find("tickets", "ticketid", c.param("ticketid"));
		String me = c.user.optString("cellphone");
		String err = null;
		if (t == null) err = "این کار یافت نشد.";
		else if (t.optString("servicer").equals(me)) err = "این کار قبلاً به شما واگذار شده است.";
		else if (!t.optString("servicer").isEmpty()) err = "این کار توسط سرویس‌کار دیگری پذیرفته شده است.";
		else if (!offered(t, c.user)) err = "این کار به شما پیشنهاد نشده است.";
		if (err != null) return obj("Result", false, "Error", err);
		put(t, "servicer", me);
		put(t, "status", ASSIGNED);
		put(t, "assignedAt", Store.now());
		return obj("Result", true, "Error", "");
	}

	static Object cancel(StubServer.Call c) {
		JSONObject t = c.store.find("tickets", "ticketid", c.param("ticketid"));
		if (t == null || !offered(t, c.user))
			return obj("Result", false, "Error", "این کار در پیشنهادهای شما نیست.");
		JSONArray declined = t.optJSONArray("declined");
		if (declined == null) put(t, "declined", declined = new JSONArray());
		declined.put(c.user.optString("cellphone"));
		put(t, "declineAction", c.param("action"));
		return obj("Result", true, "Error", "");
	}
}
