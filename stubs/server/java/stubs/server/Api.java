package stubs.server;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, part 2 of 2: the API's rules. Every answer is computed from the data file
 * (cities, areas, classes, stores, coupons, banners, hot words, newest version, push messages) and
 * from what the server was told since it started (users, SMS sessions, claims, favourites, points,
 * pay orders, appointments, feedback). All state is in memory; all methods are synchronized.
 */
final class Api {

	/** Rows per page of every paged list (coupons, stores, a store's coupons). */
	static final int PAGE_SIZE = 5;
	/** How long an SMS code stays valid. */
	static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;
	/** Phones the app accepts (MemberRegisterFragment.isMobileNO). */
	static final String PHONE_RULE = "1[358]\\d{9}";

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	// ---- data file ----
	static final class Area { String code, name, cityCode; }
	static final class City { String code, name; boolean hot; List<Area> areas = new ArrayList<>(); }
	static final class StoreClass { String id, name; }
	static final class Store {
		String id, name, cityCode, areaCode, classId, addr, intro, thumb, phone, mobile, lng, lat;
		int addedDay;
		List<String> pics = new ArrayList<>();
	}
	static final class Coupon {
		String id, storeId, name, cateId, pic, money, discount, rule, commodity;
		int total, startDay, endDay, appointment, presentPoints, needPoints, payTotal;
	}
	/** Banners are app-wide: the app fills its banner from the first answer and reads later answers' extend on a tap. */
	static final class Banner { String type, relation, pic; }
	static final class Message { String id, title, content; int day; }

	// ---- what the server is told ----
	static final class User { String id, phone, pwd, nick, photo; int points; String lastLng, lastLat; }
	static final class Session { String id, phone, code, act, userId; long created; }
	static final class Claim { String id, userId, couponId; boolean deleted, used; long seq; }
	static final class Favourite { String id, userId, storeId; }
	static final class PointsRecord { String name, pic, points, time; }
	static final class Order { String outTradeNo, body, getId; int totalFee; }
	static final class Appointment {
		String getId, userId, name, phone, time, outTradeNo; int sex, usePoints; long seq;
	}

	private final JSONObject texts;
	private final JSONObject settings;
	private final JSONObject appVersion;
	private final List<City> cities = new ArrayList<>();
	private final List<StoreClass> classes = new ArrayList<>();
	private final Map<String, Store> stores = new LinkedHashMap<>();
	private final Map<String, Coupon> coupons = new LinkedHashMap<>();
	private final List<Banner> banners = new ArrayList<>();
	private final List<String> hotWords = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();

	private final Map<String, Integer> stock = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> lastCode = new HashMap<>();
	private final Map<String, Long> resetAllowed = new HashMap<>();
	private final Map<String, Claim> claims = new LinkedHashMap<>();
	private final Map<String, Favourite> favourites = new LinkedHashMap<>();
	private final Map<String, List<PointsRecord>> pointsRecords = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private final Map<String, Appointment> appointments = new LinkedHashMap<>();
	private final List<Map<String, String>> feedback = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();

	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;
	private long seq = 0;
	private int dayOffset = 0;

	Api(JSONObject data) throws JSONException {
		texts = data.getJSONObject("texts");
		settings = data.getJSONObject("settings");
		appVersion = data.getJSONObject("app_version");
		JSONArray a = data.getJSONArray("cities");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			City c = new City();
			c.code = o.getString("code");
			c.name = o.getString("name");
			c.hot = o.optBoolean("hot");
			JSONArray ar = o.optJSONArray("areas");
			for (int j = 0; ar != null && j < ar.length(); j++) {
				Area x = new Area();
				x.code = ar.getJSONObject(j).getString("code");
				x.name = ar.getJSONObject(j).getString("name");
				x.cityCode = c.code;
				c.areas.add(x);
			}
			cities.add(c);
		}
		a = data.getJSONArray("classes");
		for (int i = 0; i < a.length(); i++) {
			StoreClass c = new StoreClass();
			c.id = a.getJSONObject(i).getString("id");
			c.name = a.getJSONObject(i).getString("class_name");
			classes.add(c);
		}
		a = data.getJSONArray("stores");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Store s = new Store();
			s.id = o.getString("id");
			s.name = o.getString("store_name");
			s.cityCode = o.getString("city");
			s.areaCode = o.getString("area");
			s.classId = o.getString("class_id");
			s.addr = o.getString("store_addr");
			s.intro = o.getString("store_intro");
			s.thumb = o.getString("store_thumb");
			s.phone = o.optString("manager_phone");
			s.mobile = o.optString("manager_mobile");
			s.lng = o.getString("store_long");
			s.lat = o.getString("store_lat");
			s.addedDay = o.optInt("added_day");
			JSONArray p = o.optJSONArray("store_multipic");
			for (int j = 0; p != null && j < p.length(); j++) {
				s.pics.add(p.getString(j));
			}
			stores.put(s.id, s);
		}
		a = data.getJSONArray("coupons");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Coupon c = new Coupon();
			c.id = o.getString("id");
			c.storeId = o.getString("store_id");
			c.name = o.getString("coupon_name");
			c.cateId = o.getString("cate_id");
			c.pic = o.getString("coupon_pic");
			c.total = o.getInt("coupon_total");
			c.startDay = o.getInt("start_day");
			c.endDay = o.getInt("end_day");
			c.money = o.getString("coupon_money");
			c.discount = o.getString("coupon_discount");
			c.rule = o.getString("coupon_rule");
			c.commodity = o.optString("coupon_commodity");
			c.appointment = o.optInt("coupon_appointment");
			c.presentPoints = o.optInt("coupon_present_points");
			c.needPoints = o.optInt("coupon_need_points");
			c.payTotal = o.optInt("pay_total");
			coupons.put(c.id, c);
			stock.put(c.id, o.getInt("coupon_num"));
		}
		a = data.getJSONArray("banners");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Banner b = new Banner();
			b.type = o.getString("extend_type");
			b.relation = o.optString("extend_relation");
			b.pic = o.getString("extend_pic");
			banners.add(b);
		}
		a = data.getJSONArray("hot_search");
		for (int i = 0; i < a.length(); i++) {
			hotWords.add(a.getString(i));
		}
		a = data.getJSONArray("push_messages");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Message m = new Message();
			m.id = o.getString("id");
			m.title = o.getString("apm_title");
			m.content = o.getString("apm_content");
			m.day = o.optInt("day");
			messages.add(m);
		}
	}

	// ------------------------------------------------------------------ public-ish hooks

	synchronized String lastSmsCode(String phone) {
		return lastCode.get(phone);
	}

	/** Moves the server's calendar (coupon validity, record times) by whole days. */
	synchronized void advanceDays(int days) {
		dayOffset += days;
	}

	synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	synchronized Integer orderFee(String outTradeNo) {
		Order o = orders.get(outTradeNo);
		return o == null ? null : o.totalFee;
	}

	synchronized List<Map<String, String>> feedback() {
		return new ArrayList<>(feedback);
	}

	/**
	 * Answers one API call. route is the lower-case path without trailing slash (e.g.
	 * "/home/user/login"); host is what a download link starts with. Returns a JSONObject or
	 * JSONArray, or null for an unknown route.
	 */
	synchronized Object handle(String route, Map<String, String> p, Map<String, Multipart.Part> files, String host)
			throws JSONException {
		switch (route) {
		case "/home/city/index": return cityIndex();
		case "/home/coupon/index": return couponIndex(p);
		case "/home/coupon/get": return couponGet(p);
		case "/home/coupon/appointment_enter": return appointmentEnter(p);
		case "/home/store/index": return storeIndex(p);
		case "/home/store/find": return storeFind(p);
		case "/home/store/storedetail": return storeDetail(p);
		case "/home/user/login": return login(p);
		case "/home/user/sendmsg": return sendMsg(p);
		case "/home/user/register": return register(p);
		case "/home/user/findpwd_captcha": return findPwdCaptcha(p);
		case "/home/user/findpwd_newpwd": return findPwdNewPwd(p);
		case "/home/user/modifypwd": return modifyPwd(p);
		case "/home/user/modifymobile": return modifyMobile(p);
		case "/home/user/modifydata": return modifyData(p, files);
		case "/home/user/my": return my(p);
		case "/home/user/get": return memberCoupons(p);
		case "/home/user/collect": return collect(p);
		case "/home/user/points": return points(p);
		case "/home/user/points_record": return pointsRecord(p);
		case "/home/user/myappointment": return myAppointment(p);
		case "/home/user/appointment_detail": return appointmentDetail(p);
		case "/home/user/version": return version(p, host);
		case "/home/user/feedback": return feedback(p);
		case "/home/user/message": return message(p);
		case "/home/pay/wxpaygetturnuppayment": return payOrder(p);
		case "/home/pay/appointment_submit": return appointmentSubmit(p);
		default: return null;
		}
	}

	// ------------------------------------------------------------------ places

	private JSONObject cityIndex() throws JSONException {
		JSONArray hot = new JSONArray(), all = new JSONArray();
		for (City c : cities) {
			JSONObject o = new JSONObject().put("code", c.code).put("name", c.name);
			if (c.hot) {
				hot.put(o);
			}
			all.put(new JSONObject().put("code", c.code).put("name", c.name));
		}
		return ok("").put("hot_city", hot).put("cities", all);
	}

	/** The city a "cityname" names (by name, with or without 市, or by code); null for none given. */
	private City cityOf(String name) {
		String n = norm(name);
		if (n.isEmpty()) {
			return null;
		}
		for (City c : cities) {
			if (norm(c.name).equals(n) || c.code.equals(n)) {
				return c;
			}
		}
		City none = new City();
		none.code = "";
		none.name = name;
		return none;
	}

	private static String norm(String s) {
		s = s == null ? "" : s.trim();
		return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}

	private JSONArray areas(City city) throws JSONException {
		JSONArray a = new JSONArray();
		for (City c : cities) {
			if (city == null || c.code.equals(city.code)) {
				for (Area x : c.areas) {
					a.put(new JSONObject().put("code", x.code).put("name", x.name));
				}
			}
		}
		return a;
	}

	private JSONArray classes() throws JSONException {
		JSONArray a = new JSONArray();
		for (StoreClass c : classes) {
			a.put(new JSONObject().put("id", c.id).put("class_name", c.name));
		}
		return a;
	}

	private static Double num(String s) {
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Metres from (lng, lat) to the store, haversine; null when the position is unknown. */
	private static Long distance(String lng, String lat, Store s) {
		Double x = num(lng), y = num(lat);
		if (x == null || y == null || (Math.abs(x) < 1e-6 && Math.abs(y) < 1e-6) || Math.abs(y) > 90 || Math.abs(x) > 180) {
			return null;
		}
		double la1 = Math.toRadians(y), la2 = Math.toRadians(Double.parseDouble(s.lat));
		double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(s.lng) - x);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	private static String distanceText(String lng, String lat, Store s) {
		Long d = distance(lng, lat, s);
		return d == null ? "" : String.valueOf(d);
	}

	private static Comparator<Store> nearest(String lng, String lat) {
		return Comparator.comparing((Store s) -> {
			Long d = distance(lng, lat, s);
			return d == null ? Long.MAX_VALUE : d;
		});
	}

	private static int page(Map<String, String> p) {
		try {
			return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static int totalPages(int count) {
		return (count + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private static <T> List<T> slice(List<T> all, int page) {
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static int idOrder(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	// ------------------------------------------------------------------ stores

	private boolean storeMatches(Store s, City city, String area, String classId, String search) {
		if (city != null && !s.cityCode.equals(city.code)) {
			return false;
		}
		if (!area.isEmpty() && !s.areaCode.equals(area)) {
			return false;
		}
		if (!classId.isEmpty() && !s.classId.equals(classId)) {
			return false;
		}
		if (!search.isEmpty()) {
			String cls = "";
			for (StoreClass c : classes) {
				if (c.id.equals(s.classId)) {
					cls = c.name;
				}
			}
			return s.name.contains(search) || s.intro.contains(search) || s.addr.contains(search) || cls.contains(search);
		}
		return true;
	}

	private int favouriteCount(String storeId) {
		int n = 0;
		for (Favourite f : favourites.values()) {
			if (f.storeId.equals(storeId)) {
				n++;
			}
		}
		return n;
	}

	private JSONObject storeRow(Store s, String lng, String lat) throws JSONException {
		return new JSONObject().put("distance", distanceText(lng, lat, s)).put("id", s.id)
				.put("store_addr", s.addr).put("store_intro", s.intro).put("store_name", s.name)
				.put("store_thumb", s.thumb).put("store_long", s.lng).put("store_lat", s.lat);
	}

	private JSONObject storeIndex(Map<String, String> p) throws JSONException {
		City city = cityOf(p.get("cityname"));
		String lng = p.getOrDefault("long", ""), lat = p.getOrDefault("lat", "");
		String area = first(p, "areacode", "area_code"), cls = p.getOrDefault("class_id", "").trim();
		String search = p.getOrDefault("search", "").trim();
		List<Store> list = new ArrayList<>();
		for (Store s : stores.values()) {
			if (storeMatches(s, city, area, cls, search)) {
				list.add(s);
			}
		}
		switch (p.getOrDefault("sort", "1").trim()) {
		case "2": list.sort(nearest(lng, lat)); break;
		case "3": list.sort(Comparator.comparingInt((Store s) -> -s.addedDay)); break;
		case "4": list.sort(Comparator.comparingInt((Store s) -> -favouriteCount(s.id))); break;
		default: list.sort(Comparator.comparingInt((Store s) -> idOrder(s.id))); break;
		}
		JSONArray rows = new JSONArray();
		for (Store s : slice(list, page(p))) {
			rows.put(storeRow(s, lng, lat));
		}
		JSONArray hot = new JSONArray();
		for (String w : hotWords) {
			hot.put(new JSONObject().put("store_name", w));
		}
		return ok("").put("totalpages", totalPages(list.size())).put("hot_search", hot)
				.put("areas", areas(city)).put("classes", classes()).put("store", rows);
	}

	/** Stores within 5 km of (long, lat), nearest first. */
	private JSONObject storeFind(Map<String, String> p) throws JSONException {
		String lng = p.getOrDefault("long", ""), lat = p.getOrDefault("lat", "");
		List<Store> list = new ArrayList<>();
		for (Store s : stores.values()) {
			Long d = distance(lng, lat, s);
			if (d != null && d <= 5000) {
				list.add(s);
			}
		}
		list.sort(nearest(lng, lat));
		JSONArray rows = new JSONArray();
		for (Store s : list) {
			rows.put(storeRow(s, lng, lat));
		}
		return ok("").put("store", rows);
	}

	private Favourite favourite(String userId, String storeId) {
		for (Favourite f : favourites.values()) {
			if (f.userId.equals(userId) && f.storeId.equals(storeId)) {
				return f;
			}
		}
		return null;
	}

	private JSONObject storeDetail(Map<String, String> p) throws JSONException {
		Store s = stores.get(p.getOrDefault("shop_id", "").trim());
		User u = users.get(p.getOrDefault("user_id", "").trim());
		JSONObject answer = ok("");
		if ("1".equals(p.get("click"))) {
			// favourite toggle: 1 collected, 2 removed, -1 not a known user, -2 no such store;
			// beside its status the answer carries the store's detail, as the plain request does
			if (s == null) {
				return status(-2, "商家不存在");
			}
			Favourite f = u == null ? null : favourite(u.id, s.id);
			if (u == null) {
				answer = status(-1, "请先登录");
			} else if (f != null) {
				favourites.remove(f.id);
				answer = status(2, "已取消收藏");
			} else {
				f = new Favourite();
				f.id = newId();
				f.userId = u.id;
				f.storeId = s.id;
				favourites.put(f.id, f);
				answer = status(1, "收藏成功");
			}
		}
		if (s == null) {
			return status(0, "商家不存在").put("totalpages", 0).put("coupon", new JSONArray());
		}
		JSONArray pics = new JSONArray();
		for (String pic : s.pics) {
			pics.put(new JSONObject().put("pic_path", pic));
		}
		JSONObject store = new JSONObject().put("id", s.id).put("store_name", s.name).put("store_intro", s.intro)
				.put("store_multipic", pics).put("store_addr", s.addr).put("manager_phone", s.phone)
				.put("manager_mobile", s.mobile).put("store_long", s.lng).put("store_lat", s.lat)
				.put("store_thumb", s.thumb);
		List<Coupon> list = new ArrayList<>();
		for (Coupon c : coupons.values()) {
			if (c.storeId.equals(s.id) && active(c)) {
				list.add(c);
			}
		}
		JSONArray rows = new JSONArray();
		for (Coupon c : slice(list, page(p))) {
			rows.put(couponRow(c, storeCanGet(c, u)));
		}
		return answer.put("iscollect", u != null && favourite(u.id, s.id) != null ? "1" : "0")
				.put("totalpages", totalPages(list.size())).put("store", store).put("coupon", rows);
	}

	// ------------------------------------------------------------------ coupons

	private LocalDate today() {
		return LocalDate.now().plusDays(dayOffset);
	}

	private String now() {
		return LocalDateTime.now().plusDays(dayOffset).format(TIME);
	}

	private LocalDate start(Coupon c) {
		return LocalDate.now().plusDays(c.startDay);
	}

	private LocalDate end(Coupon c) {
		return LocalDate.now().plusDays(c.endDay);
	}

	private boolean active(Coupon c) {
		return !today().isBefore(start(c)) && !today().isAfter(end(c));
	}

	private boolean claimed(String userId, String couponId) {
		for (Claim k : claims.values()) {
			if (k.userId.equals(userId) && k.couponId.equals(couponId)) {
				return true;
			}
		}
		return false;
	}

	/** Coupon list: "-1" claimed by this user, "0" none left, "100" none claimed yet, else percent claimed. */
	private String listCanGet(Coupon c, User u) {
		int left = stock.get(c.id);
		if (u != null && claimed(u.id, c.id)) {
			return "-1";
		}
		if (left <= 0) {
			return "0";
		}
		if (left >= c.total || c.total <= 0) {
			return "100";
		}
		long pct = Math.round(100.0 * (c.total - left) / c.total);
		return String.valueOf(Math.max(1, Math.min(99, pct)));
	}

	/** A store's coupons: "-1" claimed by this user, "0" none left, points needed to claim, else "100". */
	private String storeCanGet(Coupon c, User u) {
		if (u != null && claimed(u.id, c.id)) {
			return "-1";
		}
		if (stock.get(c.id) <= 0) {
			return "0";
		}
		return c.needPoints > 0 ? String.valueOf(c.needPoints) : "100";
	}

	private String cateName(Coupon c) {
		return texts.optJSONObject("cate_names").optString(c.cateId);
	}

	private JSONObject couponRow(Coupon c, String canGet) throws JSONException {
		Store s = stores.get(c.storeId);
		return new JSONObject().put("id", c.id).put("coupon_name", c.name).put("cate_name", cateName(c))
				.put("coupon_pic", c.pic).put("coupon_total", String.valueOf(c.total))
				.put("coupon_num", String.valueOf(stock.get(c.id)))
				.put("coupon_start_time", start(c).format(DAY)).put("coupon_end_time", end(c).format(DAY))
				.put("coupon_money", c.money).put("coupon_discount", c.discount).put("coupon_rule", c.rule)
				.put("store_addr", s.addr).put("coupon_store_id", s.id).put("store_name", s.name)
				.put("store_long", s.lng).put("store_lat", s.lat).put("can_get", canGet)
				.put("coupon_commodity", c.commodity).put("coupon_appointment", c.appointment)
				.put("coupon_present_points", String.valueOf(c.presentPoints));
	}

	private int claimCount(String couponId) {
		return coupons.get(couponId).total - stock.get(couponId);
	}

	private JSONObject couponIndex(Map<String, String> p) throws JSONException {
		City city = cityOf(p.get("cityname"));
		String lng = p.getOrDefault("long", ""), lat = p.getOrDefault("lat", "");
		String cate = p.getOrDefault("cate_id", "").trim();
		String area = first(p, "area_code", "areacode"), cls = p.getOrDefault("class_id", "").trim();
		User u = users.get(p.getOrDefault("user_id", "").trim());
		List<Coupon> list = new ArrayList<>();
		for (Coupon c : coupons.values()) {
			if (active(c) && (cate.isEmpty() || cate.equals(c.cateId))
					&& storeMatches(stores.get(c.storeId), city, area, cls, "")) {
				list.add(c);
			}
		}
		switch (p.getOrDefault("sort", "1").trim()) {
		case "2": {
			Comparator<Store> near = nearest(lng, lat);
			list.sort((a, b) -> near.compare(stores.get(a.storeId), stores.get(b.storeId)));
			break;
		}
		case "3": list.sort(Comparator.comparingInt((Coupon c) -> -c.startDay)); break;
		case "4": list.sort(Comparator.comparingInt((Coupon c) -> -claimCount(c.id))); break;
		default: list.sort(Comparator.comparingInt((Coupon c) -> idOrder(c.id))); break;
		}
		JSONArray rows = new JSONArray();
		for (Coupon c : slice(list, page(p))) {
			rows.put(couponRow(c, listCanGet(c, u)));
		}
		JSONArray extend = new JSONArray();
		for (Banner b : banners) {
			extend.put(new JSONObject().put("extend_type", b.type).put("extend_relation", b.relation)
					.put("extend_pic", b.pic));
		}
		return ok("").put("areas", areas(city)).put("classes", classes()).put("extend", extend)
				.put("coupon", rows).put("totalpages", totalPages(list.size()));
	}

	private void addPoints(User u, int points, String name, String pic) {
		if (points == 0) {
			return;
		}
		u.points += points;
		PointsRecord r = new PointsRecord();
		r.name = name;
		r.pic = pic;
		r.points = (points > 0 ? "+" : "-") + Math.abs(points);
		r.time = now();
		pointsRecords.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, r);
	}

	/** Claim: lowers the stock by one; refused twice for one user, with no stock, out of time, or short of points. */
	private JSONObject couponGet(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("user_id", "").trim());
		Coupon c = coupons.get(p.getOrDefault("coupon_id", "").trim());
		if (u == null) {
			return status(0, text("no_user"));
		}
		if (c == null) {
			return status(0, "优惠券不存在");
		}
		if (!active(c)) {
			return status(0, "不在领取时间内");
		}
		if (claimed(u.id, c.id)) {
			return status(0, "已领取过该优惠券");
		}
		if (stock.get(c.id) <= 0) {
			return status(0, "优惠券已领完");
		}
		if (c.needPoints > u.points) {
			return status(0, "积分不足");
		}
		stock.put(c.id, stock.get(c.id) - 1);
		Claim k = new Claim();
		k.id = newId();
		k.userId = u.id;
		k.couponId = c.id;
		k.seq = ++seq;
		claims.put(k.id, k);
		addPoints(u, -c.needPoints, "领取" + c.name, c.pic);
		addPoints(u, c.presentPoints, "领取" + c.name + "赠送", c.pic);
		return ok("领取成功").put("coupon_appointment", c.appointment).put("get_id", k.id)
				.put("coupon_commodity", c.commodity);
	}

	/** 0 usable, 1 used (booked), 2 expired. */
	private int claimState(Claim k) {
		if (k.used) {
			return 1;
		}
		return today().isAfter(end(coupons.get(k.couponId))) ? 2 : 0;
	}

	private JSONObject memberCoupons(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		if (u == null) {
			return status(0, text("no_user")).put("member_coupon", new JSONArray());
		}
		JSONObject answer = ok("");
		String getId = p.getOrDefault("get_id", "").trim();
		if (!getId.isEmpty()) {
			Claim k = claims.get(getId);
			if (k == null || k.deleted || !k.userId.equals(u.id)) {
				answer = status(0, text("failed"));
			} else {
				k.deleted = true;
				answer = ok("删除成功");
			}
		}
		String state = p.getOrDefault("get_state", "0").trim();
		String search = p.getOrDefault("search", "").trim();
		List<Claim> list = new ArrayList<>();
		for (Claim k : claims.values()) {
			if (!k.userId.equals(u.id) || k.deleted) {
				continue;
			}
			int st = claimState(k);
			Coupon c = coupons.get(k.couponId);
			if (("1".equals(state) && st != 0) || ("2".equals(state) && st != 2)) {
				continue;
			}
			if (!search.isEmpty() && !c.name.contains(search) && !stores.get(c.storeId).name.contains(search)) {
				continue;
			}
			list.add(k);
		}
		list.sort(Comparator.comparingLong((Claim k) -> -k.seq));
		JSONArray rows = new JSONArray();
		for (Claim k : list) {
			Coupon c = coupons.get(k.couponId);
			JSONObject row = couponRow(c, "-1");
			row.remove("id");
			row.remove("can_get");
			row.remove("coupon_total");
			JSONObject o = new JSONObject().put("coupon_id", c.id).put("get_id", k.id);
			for (Iterator<String> it = row.keys(); it.hasNext();) {
				String key = it.next();
				o.put(key, row.get(key));
			}
			o.put("get_state", claimState(k));
			rows.put(o);
		}
		return answer.put("member_coupon", rows);
	}

	// ------------------------------------------------------------------ users

	private JSONObject login(Map<String, String> p) throws JSONException {
		User u = userByPhone(p.get("user_phone"));
		if (u == null) {
			return status(0, text("unknown_user"));
		}
		if (!u.pwd.equals(p.getOrDefault("user_pwd", ""))) {
			return status(0, text("wrong_password"));
		}
		return ok("登录成功").put("id", u.id);
	}

	private User userByPhone(String phone) {
		String ph = phone == null ? "" : phone.trim();
		for (User u : users.values()) {
			if (u.phone.equals(ph)) {
				return u;
			}
		}
		return null;
	}

	/** act: none register, "1" find password, "2" change phone (with id). Always has message and session_id. */
	private JSONObject sendMsg(Map<String, String> p) throws JSONException {
		String phone = p.getOrDefault("user_phone", "").trim();
		String act = p.getOrDefault("act", "").trim();
		String userId = "";
		if (!phone.matches(PHONE_RULE)) {
			return status(0, text("phone_invalid")).put("session_id", "");
		}
		User owner = userByPhone(phone);
		if (act.isEmpty()) {
			if (owner != null) {
				return status(0, text("phone_registered")).put("session_id", "");
			}
		} else if (act.equals("1")) {
			if (owner == null) {
				return status(0, text("phone_not_registered")).put("session_id", "");
			}
		} else if (act.equals("2")) {
			User u = users.get(p.getOrDefault("id", "").trim());
			if (u == null) {
				return status(0, text("no_user")).put("session_id", "");
			}
			if (owner != null) {
				return status(0, text("phone_registered")).put("session_id", "");
			}
			userId = u.id;
		} else {
			return status(0, text("failed")).put("session_id", "");
		}
		Session s = new Session();
		s.id = hex(16);
		s.phone = phone;
		s.act = act;
		s.userId = userId;
		s.code = String.format("%06d", random.nextInt(1000000));
		s.created = System.currentTimeMillis();
		sessions.put(s.id, s);
		lastCode.put(phone, s.code);
		// No text message goes out: the code is only printed here and kept in lastCode for
		// lastSmsCode to read.
		System.out.println("SMS to " + phone + ": " + s.code);
		return ok(text("code_sent")).put("session_id", s.id);
	}

	/** True when the session was opened for this act and phone, is fresh, and the code matches; a match uses it up. */
	private boolean checkCode(String sessionId, String act, String phone, String code) {
		Session s = sessions.get(sessionId == null ? "" : sessionId.trim());
		if (s == null || !s.act.equals(act) || !s.phone.equals(phone == null ? "" : phone.trim())
				|| System.currentTimeMillis() - s.created > SMS_VALID_MILLIS
				|| !s.code.equals(code == null ? "" : code.trim())) {
			return false;
		}
		sessions.remove(s.id);
		return true;
	}

	private static boolean goodPassword(String pwd) {
		return pwd != null && pwd.length() >= 4 && pwd.length() <= 20;
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String phone = p.getOrDefault("user_phone", "").trim();
		String pwd = p.get("user_pwd");
		if (userByPhone(phone) != null) {
			return status(0, text("phone_registered"));
		}
		if (!goodPassword(pwd)) {
			return status(0, "密码长度应为4到20位");
		}
		if (!checkCode(p.get("session_id"), "", phone, p.get("captcha"))) {
			return status(0, text("code_wrong"));
		}
		User u = new User();
		u.id = newId();
		u.phone = phone;
		u.pwd = pwd;
		u.nick = "用户" + phone.substring(phone.length() - 4);
		u.photo = settings.optString("default_avatar");
		users.put(u.id, u);
		return ok("注册成功").put("id", u.id);
	}

	private JSONObject findPwdCaptcha(Map<String, String> p) throws JSONException {
		String phone = p.getOrDefault("findpwd_phone", "").trim();
		if (userByPhone(phone) == null) {
			return status(0, text("phone_not_registered"));
		}
		if (!checkCode(p.get("session_id"), "1", phone, p.get("findpwd_captcha"))) {
			return status(0, text("code_wrong"));
		}
		resetAllowed.put(phone, System.currentTimeMillis());
		return ok(text("code_ok"));
	}

	/** Only after findpwd_captcha passed for this phone (within the code's validity), once. */
	private JSONObject findPwdNewPwd(Map<String, String> p) throws JSONException {
		String phone = p.getOrDefault("user_phone", "").trim();
		User u = userByPhone(phone);
		Long allowed = resetAllowed.get(phone);
		if (u == null || allowed == null || System.currentTimeMillis() - allowed > SMS_VALID_MILLIS) {
			return status(0, text("code_wrong"));
		}
		String pwd = p.get("new_pwd");
		if (!goodPassword(pwd) || !pwd.equals(p.get("confirm_pwd"))) {
			return status(0, "两次密码不一致或长度不对");
		}
		resetAllowed.remove(phone);
		u.pwd = pwd;
		return ok("密码已重置").put("id", u.id);
	}

	private JSONObject modifyPwd(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		if (u == null) {
			return status(0, text("no_user"));
		}
		if (!u.pwd.equals(p.getOrDefault("old_pwd", ""))) {
			return status(0, text("wrong_password"));
		}
		String pwd = p.get("user_pwd");
		if (!goodPassword(pwd) || !pwd.equals(p.get("user_pwd_confirm"))) {
			return status(0, "两次密码不一致或长度不对");
		}
		u.pwd = pwd;
		return ok("修改成功");
	}

	private JSONObject modifyMobile(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		String phone = p.getOrDefault("user_phone", "").trim();
		if (u == null) {
			return status(0, text("no_user"));
		}
		if (userByPhone(phone) != null) {
			return status(0, text("phone_registered"));
		}
		Session s = sessions.get(p.getOrDefault("session_id", "").trim());
		if (s == null || !u.id.equals(s.userId) || !checkCode(s.id, "2", phone, p.get("captcha"))) {
			return status(0, text("code_wrong"));
		}
		u.phone = phone;
		return ok("修改成功");
	}

	private JSONObject modifyData(Map<String, String> p, Map<String, Multipart.Part> files) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		if (u == null) {
			return status(0, text("no_user"));
		}
		String nick = p.getOrDefault("user_nick", "").trim();
		if (!nick.isEmpty()) {
			u.nick = nick;
		}
		Multipart.Part photo = files.get("photo");
		if (photo == null && !files.isEmpty()) {
			photo = files.values().iterator().next();
		}
		if (photo != null && photo.bytes.length > 0) {
			String ext = "jpg";
			String fn = photo.filename == null ? "" : photo.filename.toLowerCase();
			if (fn.endsWith(".png") || "image/png".equals(photo.contentType)) {
				ext = "png";
			}
			u.photo = "Uploads/avatar/u" + u.id + "_" + (++seq) + "." + ext;
			uploads.put(u.photo, photo.bytes);
		}
		return ok("修改成功");
	}

	private JSONObject my(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		if (u == null) {
			return status(0, text("no_user"));
		}
		int got = 0, collected = 0;
		for (Claim k : claims.values()) {
			if (k.userId.equals(u.id) && !k.deleted) {
				got++;
			}
		}
		for (Favourite f : favourites.values()) {
			if (f.userId.equals(u.id)) {
				collected++;
			}
		}
		JSONObject user = new JSONObject().put("user_nick", u.nick).put("user_phone", u.phone)
				.put("user_photo", u.photo).put("user_available_points", String.valueOf(u.points));
		return ok("").put("get_num", String.valueOf(got)).put("collect_num", String.valueOf(collected))
				.put("ratio", settings.optString("points_ratio", "100")).put("user", user);
	}

	/** Favourites; with collect_id that one is removed first. Distances from long/lat, else the user's last position. */
	private JSONObject collect(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("id", "").trim());
		if (u == null) {
			return new JSONObject().put("status", "0").put("message", text("no_user"));
		}
		if (p.containsKey("long") && p.containsKey("lat")) {
			u.lastLng = p.get("long");
			u.lastLat = p.get("lat");
		}
		String status = "1", message = "";
		String del = p.getOrDefault("collect_id", "").trim();
		if (!del.isEmpty()) {
			Favourite f = favourites.get(del);
			if (f == null || !f.userId.equals(u.id)) {
				status = "0";
				message = text("failed");
			} else {
				favourites.remove(del);
				message = "删除成功";
			}
		}
		List<Favourite> list = new ArrayList<>();
		for (Favourite f : favourites.values()) {
			if (f.userId.equals(u.id)) {
				list.add(0, f);
			}
		}
		JSONArray rows = new JSONArray();
		for (Favourite f : list) {
			Store s = stores.get(f.storeId);
			rows.put(new JSONObject().put("store_id", s.id).put("collect_id", f.id).put("store_name", s.name)
					.put("store_intro", s.intro).put("store_thumb", s.thumb).put("store_addr", s.addr)
					.put("distance", distanceText(u.lastLng, u.lastLat, s)));
		}
		return new JSONObject().put("status", status).put("message", message).put("member_collect", rows);
	}

	private JSONObject points(Map<String, String> p) throws JSONException {
		User u = users.get(p.getOrDefault("user_id", "").trim());
		if (u == null) {
			return status(0, text("no_user")).put("available_points", "0");
		}
		return ok("").put("available_points", String.valueOf(u.points));
	}

	/** A bare array, newest first. */
	private JSONArray pointsRecord(Map<String, String> p) throws JSONException {
		JSONArray rows = new JSONArray();
		for (PointsRecord r : pointsRecords.getOrDefault(p.getOrDefault("user_id", "").trim(), List.of())) {
			rows.put(new JSONObject().put("name", r.name).put("pic", r.pic).put("points", r.points).put("time", r.time));
		}
		return rows;
	}

	// ------------------------------------------------------------------ booking and pay

	private JSONObject appointmentRow(Appointment a) throws JSONException {
		Claim k = claims.get(a.getId);
		Coupon c = coupons.get(k.couponId);
		Store s = stores.get(c.storeId);
		return new JSONObject().put("get_id", a.getId).put("coupon_name", c.name).put("store_name", s.name)
				.put("store_addr", s.addr).put("appo_time", a.time).put("appo_name", a.name)
				.put("appo_phone", a.phone).put("appo_sex", a.sex);
	}

	private JSONObject myAppointment(Map<String, String> p) throws JSONException {
		String userId = p.getOrDefault("user_id", "").trim();
		if (!users.containsKey(userId)) {
			return status(0, text("no_user")).put("appointment", new JSONArray());
		}
		List<Appointment> list = new ArrayList<>();
		for (Appointment a : appointments.values()) {
			if (a.userId.equals(userId)) {
				list.add(0, a);
			}
		}
		JSONArray rows = new JSONArray();
		for (Appointment a : list) {
			rows.put(appointmentRow(a));
		}
		return ok("").put("appointment", rows);
	}

	private JSONObject appointmentDetail(Map<String, String> p) throws JSONException {
		Appointment a = appointments.get(p.getOrDefault("get_id", "").trim());
		if (a == null) {
			return status(0, "预约不存在");
		}
		Coupon c = coupons.get(claims.get(a.getId).couponId);
		JSONObject info = appointmentRow(a).put("coupon_pic", c.pic).put("coupon_start_time", start(c).format(DAY))
				.put("coupon_end_time", end(c).format(DAY)).put("coupon_rule", c.rule);
		return ok("").put("info", info);
	}

	/** A claim that can be booked: present_enough 1 while it is unused, in time, of a booking coupon and not booked. */
	private JSONObject appointmentEnter(Map<String, String> p) throws JSONException {
		Claim k = claims.get(p.getOrDefault("get_id", "").trim());
		if (k == null || k.deleted) {
			return status(0, "领取记录不存在");
		}
		Coupon c = coupons.get(k.couponId);
		User u = users.get(k.userId);
		boolean bookable = c.appointment == 1 && claimState(k) == 0 && !appointments.containsKey(k.id);
		return ok("").put("present_enough", bookable ? 1 : 0).put("pay_total", String.valueOf(c.payTotal))
				.put("available_points", String.valueOf(u.points));
	}

	/** Makes a pay order the server keeps (total_fee in fen). */
	private JSONObject payOrder(Map<String, String> p) throws JSONException {
		int fee;
		try {
			fee = Integer.parseInt(p.getOrDefault("total_fee", "").trim());
		} catch (NumberFormatException e) {
			return status(0, "金额不正确");
		}
		if (fee < 0) {
			return status(0, "金额不正确");
		}
		Order o = new Order();
		o.outTradeNo = LocalDateTime.now().plusDays(dayOffset).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ String.format("%04d", (++seq) % 10000);
		o.body = p.getOrDefault("body", "");
		o.totalFee = fee;
		orders.put(o.outTradeNo, o);
		// The prepay id is made here at random, with no call to WeChat Pay, and WXAPIFactory's
		// wallet checks only that every PayReq field is filled, never this sign.
		String prepay = "wx" + hex(14), nonce = hex(16), ts = String.valueOf(System.currentTimeMillis() / 1000);
		String partner = settings.optString("pay_partner_id");
		String sign = md5("appid=" + settings.optString("pay_app_id") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
				+ partner + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + settings.optString("pay_key"));
		return ok("").put("prepayid", prepay).put("partnerid", partner).put("noncestr", nonce).put("timestamp", ts)
				.put("sign", sign).put("out_trade_no", o.outTradeNo);
	}

	/** Saves the appointment of a known order and deducts the points; asking again for the same order answers 1 again. */
	private JSONObject appointmentSubmit(Map<String, String> p) throws JSONException {
		Order o = orders.get(p.getOrDefault("out_trade_no", "").trim());
		String getId = p.getOrDefault("get_id", "").trim();
		if (o == null) {
			return status(0, "订单不存在");
		}
		if (o.getId != null) {
			return o.getId.equals(getId) ? ok("预约成功") : status(0, "订单已使用");
		}
		Claim k = claims.get(getId);
		if (k == null || k.deleted || appointments.containsKey(getId) || claimState(k) != 0) {
			return status(0, "该券不能预约");
		}
		User u = users.get(k.userId);
		int use;
		try {
			use = Math.max(0, Integer.parseInt(p.getOrDefault("use_points", "0").trim()));
		} catch (NumberFormatException e) {
			use = 0;
		}
		if (use > u.points) {
			return status(0, "积分不足");
		}
		Appointment a = new Appointment();
		a.getId = getId;
		a.userId = u.id;
		a.name = p.getOrDefault("appo_name", "");
		a.phone = p.getOrDefault("appo_phone", "");
		a.time = p.getOrDefault("appo_time", "");
		a.outTradeNo = o.outTradeNo;
		try {
			a.sex = Integer.parseInt(p.getOrDefault("appo_sex", "0").trim());
		} catch (NumberFormatException e) {
			a.sex = 0;
		}
		a.usePoints = use;
		a.seq = ++seq;
		appointments.put(getId, a);
		o.getId = getId;
		k.used = true;
		Coupon c = coupons.get(k.couponId);
		addPoints(u, -use, "预约" + c.name + "抵扣", c.pic);
		return ok("预约成功");
	}

	// ------------------------------------------------------------------ app

	private JSONObject version(Map<String, String> p, String host) throws JSONException {
		String newest = appVersion.getString("version_number");
		if (compareVersions(p.getOrDefault("version", ""), newest) >= 0) {
			return status(1, "已是最新版本");
		}
		JSONObject n = new JSONObject().put("version_number", newest)
				.put("version_download", host + "/" + appVersion.getString("version_download"))
				.put("version_intro", appVersion.optString("version_intro"));
		return status(0, "发现新版本").put("newest", n);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? leadingInt(x[i]) : 0, n = i < y.length ? leadingInt(y[i]) : 0;
			if (m != n) {
				return Integer.compare(m, n);
			}
		}
		return 0;
	}

	private static int leadingInt(String s) {
		int v = 0;
		for (char ch : s.toCharArray()) {
			if (ch < '0' || ch > '9' || v > 100000) {
				break;
			}
			v = v * 10 + (ch - '0');
		}
		return v;
	}

	private JSONObject feedback(Map<String, String> p) throws JSONException {
		String content = p.getOrDefault("message_content", "").trim();
		if (content.isEmpty()) {
			return new JSONObject().put("status", "0").put("message", "内容为空");
		}
		Map<String, String> f = new LinkedHashMap<>();
		for (String k : new String[] { "message_content", "message_user_phone", "message_user_email", "message_user_id" }) {
			f.put(k, p.getOrDefault(k, ""));
		}
		f.put("time", now());
		feedback.add(f);
		System.out.println("Feedback: " + f);
		return new JSONObject().put("status", "1").put("message", "感谢您的反馈");
	}

	/** Push messages already published (day offset up to today), oldest first, with their stable ids. */
	private JSONObject message(Map<String, String> p) throws JSONException {
		JSONArray list = new JSONArray();
		for (Message m : messages) {
			if (m.day <= dayOffset) {
				list.put(new JSONObject().put("id", m.id).put("apm_title", m.title).put("apm_content", m.content)
						.put("time", LocalDate.now().plusDays(m.day).format(DAY)));
			}
		}
		return ok("").put("list", list);
	}

	// ------------------------------------------------------------------ helpers

	private String text(String key) {
		return texts.optString(key, key);
	}

	private static JSONObject status(int status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	private static JSONObject ok(String message) throws JSONException {
		return status(1, message);
	}

	private static String first(Map<String, String> p, String a, String b) {
		String v = p.getOrDefault(a, "").trim();
		return v.isEmpty() ? p.getOrDefault(b, "").trim() : v;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				sb.append(String.format("%02X", x));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
