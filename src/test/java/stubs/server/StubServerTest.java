package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in server's rules that the app's jobs rest on, through HTTP. */
public class StubServerTest {

	private static StubServer server;

	@BeforeClass
	public static void start() {
		server = new StubServer(new File("stubs/server/data/data.json"));
		server.start(0);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return new JSONObject(b.toString("UTF-8"));
		}
	}

	private static String register(String phone, String pwd) throws Exception {
		String session = post("/Home/User/sendmsg", "user_phone", phone).getString("session_id");
		JSONObject r = post("/Home/User/register/", "user_phone", phone, "captcha", server.lastSmsCode(phone),
				"user_pwd", pwd, "session_id", session);
		assertEquals(1, r.getInt("status"));
		return r.getString("id");
	}

	private static JSONObject storeCoupon(String shopId, String userId, String couponId) throws Exception {
		JSONArray list = post("/Home/Store/storedetail", "shop_id", shopId, "user_id", userId, "page", "1")
				.getJSONArray("coupon");
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(couponId)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static List<String> ids(JSONArray rows, String key) throws Exception {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			ids.add(rows.getJSONObject(i).getString(key));
		}
		return ids;
	}

	@Test
	public void claimLowersStockAndCannotRepeat() throws Exception {
		String a = register("13800001111", "pass1234"), b = register("13800002222", "pass1234");
		int before = storeCoupon("1", a, "1").getInt("coupon_num");
		assertEquals(1, post("/Home/Coupon/get", "user_id", a, "coupon_id", "1").getInt("status"));
		JSONObject after = storeCoupon("1", a, "1");
		assertEquals(before - 1, after.getInt("coupon_num"));
		assertEquals("-1", after.getString("can_get"));
		assertEquals(0, post("/Home/Coupon/get", "user_id", a, "coupon_id", "1").getInt("status"));
		assertEquals(before - 1, storeCoupon("1", a, "1").getInt("coupon_num"));
		// coupon 11 has one left: the second user finds it gone
		assertEquals(1, post("/Home/Coupon/get", "user_id", a, "coupon_id", "11").getInt("status"));
		assertEquals(0, post("/Home/Coupon/get", "user_id", b, "coupon_id", "11").getInt("status"));
		assertEquals("0", storeCoupon("10", b, "11").getString("can_get"));
		assertEquals(List.of("11", "1"),
				ids(post("/Home/User/get", "id", a, "get_state", "0").getJSONArray("member_coupon"), "coupon_id"));
	}

	@Test
	public void wrongCodeOrPasswordIsRefused() throws Exception {
		String phone = "15800003333";
		String session = post("/Home/User/sendmsg", "user_phone", phone).getString("session_id");
		String code = server.lastSmsCode(phone);
		assertNotNull(code);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals(0, post("/Home/User/register/", "user_phone", phone, "captcha", wrong, "user_pwd", "pass1234",
				"session_id", session).getInt("status"));
		assertEquals(1, post("/Home/User/register/", "user_phone", phone, "captcha", code, "user_pwd", "pass1234",
				"session_id", session).getInt("status"));
		assertEquals("手机号已注册", post("/Home/User/sendmsg", "user_phone", phone).getString("message"));
		JSONObject unknown = post("/Home/User/login", "user_phone", "15899999999", "user_pwd", "pass1234");
		assertEquals(0, unknown.getInt("status"));
		assertEquals("该手机号尚未注册", unknown.getString("message")); // login_error_username_not_exist
		assertEquals(0, post("/Home/User/login", "user_phone", phone, "user_pwd", "nope1234").getInt("status"));
		assertEquals(1, post("/Home/User/login", "user_phone", phone, "user_pwd", "pass1234").getInt("status"));
	}

	@Test
	public void pagingAndFilters() throws Exception {
		String[] where = { "long", "113.26", "lat", "23.13", "cityname", "广州市" };
		JSONObject first = post("/Home/Coupon/index", concat(where, "page", "1"));
		assertEquals(3, first.getInt("totalpages"));
		assertEquals(5, first.getJSONArray("coupon").length());
		assertEquals(1, post("/Home/Coupon/index", concat(where, "page", "3")).getJSONArray("coupon").length());
		assertEquals(List.of("4", "9"),
				ids(post("/Home/Coupon/index", concat(where, "page", "1", "class_id", "3")).getJSONArray("coupon"), "id"));
		assertEquals(List.of("5", "8", "10"),
				ids(post("/Home/Coupon/index", concat(where, "page", "1", "cate_id", "3")).getJSONArray("coupon"), "id"));
		assertEquals(List.of("8", "9"),
				ids(post("/Home/Store/index", concat(where, "page", "1", "areacode", "020004")).getJSONArray("store"), "id"));
		assertEquals(List.of("2"),
				ids(post("/Home/Store/index", concat(where, "page", "1", "search", "影城")).getJSONArray("store"), "id"));
	}

	private static String[] concat(String[] a, String... b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
