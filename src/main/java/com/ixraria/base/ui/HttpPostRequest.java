/*
 * Sends URL-encoded form POSTs in UTF-8 and returns the body text of a 200 answer. post copies the
 * parameters, runs doPost on a shared cached thread pool and hands the result to the main thread,
 * where a null result becomes httpRequestDidFail and any other becomes httpRequestDidFinish.
 * doPost resolves the target through resolveUrl, encodes the body with encodeParams and reads the
 * answer with readBody and readAll, which ImageLoader also uses. Every exception, timeout or
 * non-200 status collapses to null.
 */
package com.ixraria.base.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 表单 POST 请求（UTF-8）。post 在后台线程发送，在主线程回调；executeNetOperation 同步发送。
 * 系统属性 ixraria.api.base 设置时（如 http://127.0.0.1:8765），请求改发到该地址加原 URL 的路径和参数；
 * 回调中的 url 仍是调用 post 时传入的字符串。
 */
public final class HttpPostRequest implements HttpRequest {

	/** 服务器地址设置的系统属性名 */
	public static final String API_BASE_PROPERTY = "ixraria.api.base";

	/**
	 * Connect and read timeouts in milliseconds (15 s and 30 s), shared with ImageLoader's
	 * downloads.
	 */
	static final int CONNECT_TIMEOUT = 15000;
	static final int READ_TIMEOUT = 30000;

	/**
	 * Shared by all instances: a cached pool starts a thread for each concurrent request and
	 * reuses idle threads.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpPostRequest(Context context) {
	}

	@Override
	public void post(final HttpRequestListener listener, final String url,
			Map<String, Object> params) {
		// The map is copied, so later changes by the caller cannot alter what the worker thread
		// sends. A null map posts an empty body.
		final Map<String, Object> values = params == null ? new HashMap<String, Object>()
				: new HashMap<String, Object>(params);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final String response = doPost(values, url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null listener still sends the request; only the callback is skipped.
						if (listener == null) {
							return;
						}
						if (response == null) {
							listener.httpRequestDidFail(HttpPostRequest.this, url);
						} else {
							listener.httpRequestDidFinish(HttpPostRequest.this, url, response);
						}
					}
				});
			}
		});
	}

	/**
	 * 同步 POST，返回响应内容；非 200 或出错时返回 null
	 */
	public static String executeNetOperation(HashMap<String, Object> params, String url) {
		return doPost(params, url);
	}

	/**
	 * 按设置改写请求地址：设置了 ixraria.api.base 时取该地址加原 URL 的路径和参数，否则原样返回
	 */
	public static String resolveUrl(String url) {
		String base = System.getProperty(API_BASE_PROPERTY);
		// An unset or blank property leaves the URL unchanged.
		if (url == null || base == null || base.trim().length() == 0) {
			return url;
		}
		try {
			URL u = new URL(url);
			base = base.trim();
			// Trailing slashes are stripped so that joining with the path, which starts with a
			// slash, gives no double slash. For example, base B/ with original path /a/b and query
			// c=1 gives B/a/b?c=1.
			while (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			String path = u.getPath() == null ? "" : u.getPath();
			if (path.length() > 0 && !path.startsWith("/")) {
				path = "/" + path;
			}
			// Only the path and query of the original URL carry over; its host, port and fragment
			// are dropped.
			return base + path + (u.getQuery() == null ? "" : "?" + u.getQuery());
		} catch (Exception e) {
			// A malformed original URL is returned as is, and opening it in doPost then fails and
			// yields null.
			return url;
		}
	}

	private static String encodeParams(Map<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Entries with a null key are skipped. A null value is sent as an empty value, as
				// in k=.
				if (entry.getKey() == null) {
					continue;
				}
				// The separator goes before every pair but the first, so a=1 and b=x y give
				// a=1&b=x+y. Pair order follows the map's iteration.
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				sb.append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String doPost(Map<String, Object> params, String url) {
		HttpURLConnection conn = null;
		try {
			// The body is encoded before connecting so its exact byte length is known for
			// fixed-length streaming.
			byte[] body = encodeParams(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends the Content-Length header and streams the body instead of
			// buffering it in the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
				os.flush();
			} finally {
				os.close();
			}
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure reaches the caller only as null, and so does a non-200 answer, which
			// readBody reports as null without throwing.
			return null;
		} finally {
			// disconnect runs on every path, after the body has been fully read.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The answer's body as UTF-8 text, or null when the status is not 200. */
	public static String readBody(HttpURLConnection conn) throws java.io.IOException {
		// Any status but 200, even another 2xx such as 204, returns null, which callers treat as
		// failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream is = conn.getInputStream();
		try {
			return new String(readAll(is), "UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * Reads in 4 KB chunks until end of stream and returns every byte. The stream is not closed
	 * here; closing stays the caller's job.
	 */
	public static byte[] readAll(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}
}
