/*
 * Handles requests about the servicer's account. register binds each endpoint name to a handler.
 * Each handler reads the call's parameters, checks them, changes the caller's user record or store
 * rows in place, and returns a JSONObject or JSONArray reply. Rejected input gets an ordinary
 * reply with a false flag and a Persian message. Sign-in takes two calls in order: login puts a
 * numeric code on the user and prints it, and verify must receive that code back before it removes
 * it and issues a new api_token. Each of the three profile forms sets its own done flag and calls
 * promote, so the level rises only after the last of them succeeds; setCalendar and deleteCalendar
 * then move the user between levels 3 and 2 while booking or freeing a slot.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.Store.put;
import static stubserver.StubServer.obj;

/**
 * Stand-in of the app's backend: version check, login by SMS code (the SMS gateway's stand-in
 * prints the code), profile forms and levels, interview calendar, duty status and heartbeat,
 * notifications, help, support tickets, referrer codes, error reports.
 * Levels: 1 incomplete profile; 2 choose an interview time; 3 interview booked; 4-5 under review;
 * 6 and above working.
 */
public class AccountServices {

	static final String[] USER_KEYS = {"name", "family", "cellphone", "api_token", "email", "avatar", "refercode",
			"credit", "status", "score", "servicemancode", "married", "nid", "birthdate", "degree", "degreefield",
			"phone", "cityid", "cityname", "postalcode", "address", "audoc1", "audoc2", "audoc3", "audoc4", "audoc5",
			"audoc6", "workexperience", "year", "month", "skills", "about", "unit", "plaque", "sexid", "sexname"};
	static final String FILL_ALL = "لطفاً همه فیلدها را کامل کنید.";

	public static void register(StubServer s) {
		s.register("update", false, c -> obj("versionCode", c.store.settings().optInt("versionCode"),
				"versionName", c.store.settings().optString("versionName")));
		s.register("login", false, AccountServices::login);
		s.register("verificationCellPhone", false, AccountServices::verify);
		s.register("getbug", false, AccountServices::bug);
		s.register("privacyPolicy", false, c -> obj("data", c.store.settings().optString("policy")));
		s.register("checkRegisterInfo", true, AccountServices::registerInfo);
		s.register("registerPersonalInfo", true, AccountServices::personal);
		s.register("city", true, c -> c.store.list("cities"));
		s.register("registerContactInfo", true, AccountServices::contact);
		s.register("experienceList", true, c -> c.store.list("skills"));
		s.register("registerProInfo", true, AccountServices::career);
		s.register("getCalendar", true, AccountServices::calendar);
		s.register("setCalendar", true, AccountServices::setCalendar);
		s.register("deleteCalendar", true, AccountServices::deleteCalendar);
		s.register("getStatusOnOff", true, AccountServices::status);
		s.register("onoff", true, AccountServices::onOff);
		s.register("heartBeat", true, AccountServices::heartBeat);
		s.register("notifications", true, AccountServices::notifications);
		s.register("readNotifications", true, c -> {
			for (JSONObject n : c.store.select("notifications", "user", phone(c))) put(n, "isRead", true);
			return obj("result", true);
		});
		s.register("submitRefrencCode", true, AccountServices::referrer);
		s.register("help", true, c -> obj("helps", c.store.list("helps")));
		s.register("supportDepartments", true, c -> c.store.list("departments"));
		s.register("support", true, AccountServices::support);
		s.register("getResponceSupport", true, AccountServices::supportAnswers);
		s.register("set_ticket_seen", true, AccountServices::ticketSeen);
	}

	static String phone(StubServer.Call c) {
		return c.user.optString("cellphone");
	}

	/** The user as the app stores it (GlobalValue.SetUserInfo), with islogin true. */
	public static JSONObject user(Store st, JSONObject u) {
		JSONObject o = obj("islogin", true);
		for (String k : USER_KEYS) put(o, k, u.optString(k));
		put(o, "lat", u.optDouble("lat", 0));
		put(o, "lng", u.optDouble("lng", 0));
		put(o, "level", level(st, u));
		return o;
	}

	/** {id, message, is_getInterviewDate} for the user's level. */
	public static JSONObject level(Store st, JSONObject u) {
		int l = u.optInt("level", 1);
		JSONObject slot = st.find("slots", "id", u.optString("interview"));
		String m;
		if (l <= 1) m = "لطفا پروفایل خود را تکمیل کنید تا پس از بررسی، حساب شما فعال شود.";
		else if (l == 2) m = "یکی از زمان‌های خالی را برای مصاحبه حضوری انتخاب کنید.";
		else if (l == 3 && slot != null) m = "زمان مصاحبه شما: " + slot.optString("day") + " " + slot.optString("date")
				+ " ساعت " + slot.optString("hours") + " با " + slot.optString("expert_name") + "، نشانی: " + slot.optString("address");
		else if (l <= 4) m = "مصاحبه شما انجام شد؛ مدارک شما در حال بررسی است.";
		else if (l == 5) m = "پرونده شما در انتظار تأیید نهایی است.";
		else m = "حساب کاربری شما فعال است.";
		return obj("id", String.valueOf(l), "message", m, "is_getInterviewDate", l == 3 && slot != null);
	}

	/** A level-1 user whose three profile sections are complete moves to level 2. */
	static void promote(JSONObject u) {
		if (u.optInt("level", 1) <= 1 && u.optBoolean("personalDone") && u.optBoolean("contactDone") && u.optBoolean("proDone"))
			put(u, "level", 2);
	}

	static Object login(StubServer.Call c) {
		JSONObject u = c.store.user(c.param("cellphone"));
		if (u == null || !c.param("loginBy").equals("servicer"))
			return obj("isRegister", false, "Error", "این شماره همراه به عنوان سرویس‌کار ثبت نشده است.");
		String code = String.valueOf(10000 + Store.random(90000));
		put(u, "smsCode", code);
		System.out.println("SMS to " + u.optString("cellphone") + ": " + code);
		return obj("isRegister", true, "message", "کد تأیید پیامک شد.");
	}

	static Object verify(StubServer.Call c) {
		JSONObject u = c.store.user(c.param("cellphone"));
		if (u == null || u.optString("smsCode").isEmpty() || !u.optString("smsCode").equals(c.param("verificationCode").trim()))
			return obj("islogin", false, "message", "کد تأیید نادرست است.");
		u.remove("smsCode");
		put(u, "api_token", Store.token());
		return user(c.store, u);
	}

	static Object bug(StubServer.Call c) {
		if (c.params.isEmpty()) return obj("Result", false, "Error", "گزارش خالی است.");
		String who = c.user == null ? "" : phone(c);
		c.store.add("bugs", obj("user", who, "time", Store.now(), "message", c.param("message"), "params", new JSONObject(c.params)));
		System.out.println("BUG from " + who + ": " + c.params);
		return obj("Result", true);
	}

	static JSONObject fields(JSONObject u, String... keys) {
		JSONObject o = new JSONObject();
		for (String k : keys) put(o, k, u.optString(k));
		return o;
	}

	static Object registerInfo(StubServer.Call c) {
		JSONObject u = c.user;
		JSONObject contact = fields(u, "cellphone", "phone", "cityname", "cityid", "postalcode", "address", "plaque", "unit");
		put(contact, "lat", u.optDouble("lat", 0));
		put(contact, "lan", u.optDouble("lng", 0));
		JSONObject pro = fields(u, "workexperience", "year", "month", "about", "repairShopDescription");
		StringBuilder names = new StringBuilder();
		for (String id : u.optString("skills").split(",")) {
			JSONObject s = c.store.find("skills", "id", id.trim());
			if (s != null) names.append(names.length() > 0 ? "، " : "").append(s.optString("name"));
		}
		put(pro, "skills", names.toString());
		put(pro, "isRepairShop", u.optBoolean("repairShop"));
		return obj("forms", obj(
				"personalinfo", obj("isComplete", u.optBoolean("personalDone"), "fields",
						fields(u, "name", "family", "email", "married", "nid", "birthdate", "degree", "degreefield")),
				"contactinfo", obj("isComplete", u.optBoolean("contactDone"), "fields", contact),
				"professionalinfo", obj("isComplete", u.optBoolean("proDone"), "fields", pro)));
	}

	/** The Iranian national-code checksum (as B_CheckCodeMeli). */
	static boolean validNid(String code) {
		if (!code.matches("[0-9]{10}")) return false;
		int sum = 0;
		for (int i = 0; i < 9; i++) sum += (code.charAt(i) - '0') * (10 - i);
		int r = sum % 11, last = code.charAt(9) - '0';
		return r < 2 ? last == r : last == 11 - r;
	}

	static Object personal(StubServer.Call c) {
		String err = null;
		for (String k : new String[]{"name", "family", "email", "birthday", "degreefield"})
			if (c.param(k).trim().isEmpty()) err = FILL_ALL;
		if (err == null && !c.param("email").contains("@")) err = "نشانی ایمیل معتبر نیست.";
		if (err == null && !validNid(c.param("nid"))) err = "کد ملی معتبر نیست.";
		if (err == null && (!c.param("married").matches("[01]") || !c.param("sexid").matches("[01]")))
			err = "وضعیت تأهل و جنسیت را انتخاب کنید.";
		if (err == null && c.store.find("degrees", "id", c.param("degree")) == null) err = "مقطع تحصیلی را انتخاب کنید.";
		if (err != null) return obj("islogin", false, "message", err);
		JSONObject u = c.user;
		for (String k : new String[]{"name", "family", "email", "nid", "married", "sexid", "degree", "degreefield"})
			put(u, k, c.param(k).trim());
		put(u, "birthdate", c.param("birthday"));
		put(u, "sexname", c.param("sexid").equals("0") ? "مرد" : "زن");
		put(u, "personalDone", true);
		promote(u);
		return user(c.store, u);
	}

	static Object contact(StubServer.Call c) {
		JSONObject city = c.store.find("cities", "id", c.param("cityid"));
		if (city == null) return obj("islogin", false, "message", "شهر را انتخاب کنید.");
		for (String k : new String[]{"tel", "address", "plaque", "unit", "postalcode"})
			if (c.param(k).trim().isEmpty()) return obj("islogin", false, "message", FILL_ALL);
		JSONObject u = c.user;
		put(u, "phone", c.param("tel").trim());
		for (String k : new String[]{"postalcode", "address", "plaque", "unit"}) put(u, k, c.param(k).trim());
		put(u, "cityid", city.optString("id"));
		put(u, "cityname", city.optString("name"));
		put(u, "lat", number(c.param("lat")));
		put(u, "lng", number(c.param("lng")));
		put(u, "contactDone", true);
		promote(u);
		return user(c.store, u);
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static int integer(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	static Object career(StubServer.Call c) {
		List<String> ids = new ArrayList<>();
		for (String id : c.param("skill").split(",")) {
			if (id.trim().isEmpty()) continue;
			if (c.store.find("skills", "id", id.trim()) == null) return obj("islogin", false, "message", "مهارت انتخاب‌شده معتبر نیست.");
			if (!ids.contains(id.trim())) ids.add(id.trim());
		}
		int year = integer(c.param("year"), -1), month = integer(c.param("month"), -1);
		String err = null;
		if (ids.isEmpty()) err = "حداقل یک مهارت را انتخاب کنید.";
		else if (year < 0 || year > 40 || month < 0 || month > 11) err = "مدت سابقه کار را انتخاب کنید.";
		else if (c.param("about").trim().isEmpty()) err = "درباره تخصص خود بنویسید.";
		else if (c.param("repairShop").equals("true") && c.param("repairShopDescription").trim().isEmpty())
			err = "توضیح تعمیرگاه خود را بنویسید.";
		if (err != null) return obj("islogin", false, "message", err);
		JSONObject u = c.user;
		put(u, "skills", String.join(",", ids));
		put(u, "year", String.valueOf(year));
		put(u, "month", String.valueOf(month));
		put(u, "workexperience", year + " سال و " + month + " ماه");
		put(u, "about", c.param("about").trim());
		put(u, "repairShop", c.param("repairShop").equals("true"));
		put(u, "repairShopDescription", c.param("repairShopDescription").trim());
		put(u, "proDone", true);
		promote(u);
		return user(c.store, u);
	}

	static Object calendar(StubServer.Call c) {
		JSONArray a = new JSONArray();
		for (JSONObject s : c.store.select("slots", "bookedBy", ""))
			a.put(fields(s, "id", "day", "date", "hours", "expert_id", "expert_name", "address"));
		return a;
	}

	static Object setCalendar(StubServer.Call c) {
		JSONObject u = c.user;
		int l = u.optInt("level", 1);
		if (l != 2 && l != 3) return obj("result", false, "message", "در این مرحله امکان رزرو زمان مصاحبه نیست.");
		JSONObject slot = c.store.find("slots", "id", c.param("interview_id"));
		if (slot == null) return obj("result", false, "message", "زمان انتخاب‌شده یافت نشد.");
		if (!slot.optString("bookedBy").isEmpty() && !slot.optString("bookedBy").equals(phone(c)))
			return obj("result", false, "message", "این زمان قبلاً رزرو شده است؛ زمان دیگری انتخاب کنید.");
		JSONObject old = c.store.find("slots", "id", u.optString("interview"));
		if (old != null) put(old, "bookedBy", "");
		put(slot, "bookedBy", phone(c));
		put(u, "interview", slot.optString("id"));
		put(u, "level", 3);
		return obj("result", true, "message", "", "level", level(c.store, u));
	}

	static Object deleteCalendar(StubServer.Call c) {
		JSONObject u = c.user;
		JSONObject slot = c.store.find("slots", "id", u.optString("interview"));
		if (c.param("reason_change").trim().isEmpty())
			return obj("result", false, "message", "علت تغییر زمان مصاحبه را بنویسید.");
		if (u.optInt("level", 1) != 3 || slot == null)
			return obj("result", false, "message", "زمان مصاحبه‌ای برای لغو ثبت نشده است.");
		put(slot, "bookedBy", "");
		u.remove("interview");
		put(u, "interviewCancelReason", c.param("reason_change").trim());
		put(u, "level", 2);
		return obj("result", true, "message", "", "level", level(c.store, u));
	}

	static Object status(StubServer.Call c) {
		JSONObject u = c.user, st = c.store.settings();
		put(u, "firebasetoken", c.param("firebasetoken"));
		put(u, "appversion", c.param("appversion"));
		return obj("action", u.optString("status", "0"), "level", level(c.store, u), "score", u.optDouble("score", 0),
				"servicemancode", u.optString("servicemancode"), "nodeip", st.optString("nodeip"), "nodeport", st.optInt("nodeport"),
				"servicemansuccessfulservices", u.optString("successfulServices", "0"), "servicemanlevelid", u.optInt("rank", 1),
				"refreshTime", st.optInt("refreshTime", 30), "refreshTimeSuggestionJob", st.optInt("refreshTimeSuggestionJob", 60));
	}

	/** Keeps the servicer's last reported position (not the home address); "null" or 0,0 (no fix yet) keeps the last one. */
	static void position(JSONObject u, String lat, String lng) {
		double a = number(lat), b = number(lng);
		if (a != 0 || b != 0) put(u, "location", obj("lat", a, "lng", b, "time", Store.now()));
	}

	static Object onOff(StubServer.Call c) {
		String a = c.param("action");
		if (!a.equals("1") && !a.equals("0")) return obj("isStatus", false, "message", "وضعیت نامعتبر است.");
		if (a.equals("1") && c.user.optInt("level", 1) < 6)
			return obj("isStatus", false, "message", "حساب شما هنوز فعال نشده است.");
		put(c.user, "status", a);
		put(c.user, "statusTime", Store.now());
		position(c.user, c.param("lat"), c.param("lan"));
		System.out.println("DUTY " + (a.equals("1") ? "on" : "off") + " for " + c.user.optString("cellphone")
				+ " at " + c.param("lat") + "," + c.param("lan"));
		return obj("isStatus", true);
	}

	static Object heartBeat(StubServer.Call c) {
		JSONObject beat = fields(new JSONObject(c.params), "lat", "long", "status", "currentTime", "versionNameApp", "versionCodeApp");
		put(beat, "received", Store.now());
		put(c.user, "lastBeat", beat);
		put(c.user, "beats", c.user.optInt("beats") + 1);
		position(c.user, c.param("lat"), c.param("long"));
		System.out.println("BEAT from " + c.user.optString("cellphone") + " at " + c.param("lat") + "," + c.param("long")
				+ " status " + c.param("status"));
		return obj("result", true);
	}

	static Object notifications(StubServer.Call c) {
		JSONArray a = new JSONArray();
		for (JSONObject n : c.store.select("notifications", "user", phone(c))) {
			JSONObject o = fields(n, "icon", "title", "body", "time", "date");
			put(o, "isRead", n.optBoolean("isRead"));
			put(o, "isQuestion", n.optBoolean("isQuestion"));
			a.put(o);
		}
		return a;
	}

	static Object referrer(StubServer.Call c) {
		String code = c.param("promoter").trim();
		JSONObject u = c.user, promoter = null;
		for (JSONObject o : c.store.select("users", "", null))
			if (!code.isEmpty() && code.equalsIgnoreCase(o.optString("refercode"))) promoter = o;
		String err = null;
		if (code.isEmpty()) err = "کد معرف را وارد کنید.";
		else if (!u.optString("referredBy").isEmpty()) err = "شما قبلاً کد معرف ثبت کرده‌اید.";
		else if (promoter == u) err = "نمی‌توانید کد معرف خودتان را وارد کنید.";
		else if (promoter == null) err = "کد معرف معتبر نیست.";
		if (err != null) return obj("result", false, "message", err);
		put(u, "referredBy", promoter.optString("refercode"));
		return obj("result", true, "message", "کد معرف ثبت شد.");
	}

	static Object support(StubServer.Call c) {
		if (c.store.find("departments", "id", c.param("department")) == null)
			return obj("isRegister", false, "Error", "واحد مربوط را انتخاب کنید.");
		if (c.param("text").trim().isEmpty()) return obj("isRegister", false, "Error", "متن پیام را بنویسید.");
		c.store.add("supportTickets", obj("id", c.store.nextId("supportTickets", "id"), "user", phone(c),
				"department", c.param("department"), "text", c.param("text").trim(), "call", c.param("call").equals("1") ? "1" : "0",
				"image", c.param("image"), "question_date", Store.now(), "answer", "", "answer_date", "", "seen_at", ""));
		return obj("isRegister", true, "Error", "");
	}

	/** The user's tickets, newest first, rows offset..end inclusive. */
	static Object supportAnswers(StubServer.Call c) {
		List<JSONObject> mine = c.store.select("supportTickets", "user", phone(c));
		Collections.reverse(mine);
		JSONArray a = new JSONArray();
		int end = Math.min(integer(c.param("end"), 5), mine.size() - 1);
		for (int i = Math.max(0, integer(c.param("offset"), 0)); i <= end; i++) {
			JSONObject t = mine.get(i);
			JSONObject o = fields(t, "id", "question_date", "answer", "answer_date", "seen_at");
			put(o, "question", t.optString("text"));
			a.put(o);
		}
		return a;
	}

	static Object ticketSeen(StubServer.Call c) {
		JSONObject t = c.store.find("supportTickets", "id", c.param("id"));
		if (t == null || !t.optString("user").equals(phone(c))) return obj("result", false, "message", "پیام یافت نشد.");
		if (!t.optString("answer").isEmpty() && t.optString("seen_at").isEmpty()) put(t, "seen_at", Store.now());
		return obj("result", true);
	}
}
