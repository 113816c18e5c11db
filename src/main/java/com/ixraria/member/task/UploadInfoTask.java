/*
 * Builds a multipart/form-data POST by hand: one text part per params entry, then an optional file
 * part, then the closing boundary. It returns the response body read by HttpPostRequest. The URL
 * passes through HttpPostRequest.resolveUrl before connecting. A missing URL or any exception
 * yields a null result. The fragment callback runs only while the fragment is still attached.
 */
package com.ixraria.member.task;

import android.os.AsyncTask;

import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.member.MemberBaseInfoFragment;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import jsy.mk.custom.file.TaggedFile;

/**
 * 提交个人基本信息：表单字段加头像文件(photo)以multipart方式POST，结果交给基本信息界面
 */
public final class UploadInfoTask extends AsyncTask<String, Void, String> {
	private static final String LINE_END = "\r\n";
	private static final String FILE_FIELD = "photo";

	private final MemberBaseInfoFragment fragment;
	private final TaggedFile file;
	private final HashMap<String, Object> params;

	public UploadInfoTask(MemberBaseInfoFragment fragment, TaggedFile file, HashMap<String, Object> params) {
		this.fragment = fragment;
		this.file = file;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		if (urls == null || urls.length == 0 || urls[0] == null) {
			return null;
		}
		// Every part opens with "--" plus this boundary, and the body ends with the boundary
		// followed by "--". The timestamp makes it differ per upload.
		String boundary = "----UploadBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			// 与HttpPostRequest相同的服务器地址设置
			conn = (HttpURLConnection) new URL(HttpPostRequest.resolveUrl(urls[0])).openConnection();
			// Connect timeout is 15 s and read timeout 30 s; exceeding either throws, and the task
			// returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				if (params != null) {
					for (Map.Entry<String, Object> entry : params.entrySet()) {
						if (entry.getKey() == null) {
							continue;
						}
						Object value = entry.getValue();
						// Example, with B as the boundary: entry nick=a is written as "--B", CRLF,
						// "Content-Disposition: form-data; name="nick"", CRLF, "Content-Type:
						// text/plain; charset=UTF-8", CRLF, CRLF, "a", CRLF. A null value is sent
						// as an empty part rather than skipped.
						out.write(("--" + boundary + LINE_END).getBytes("UTF-8"));
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END)
								.getBytes("UTF-8"));
						out.write(("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
						out.write((value == null ? "" : String.valueOf(value)).getBytes("UTF-8"));
						out.write(LINE_END.getBytes("UTF-8"));
					}
				}
				// The file part is added only for an existing regular file; otherwise only the
				// text fields are sent. Its type is guessed from the name, so a .png name gives
				// image/png, and image/jpeg is used when the name gives no match.
				if (file != null && file.exists() && file.isFile()) {
					String type = URLConnection.guessContentTypeFromName(file.getName());
					if (type == null) {
						type = "image/jpeg";
					}
					out.write(("--" + boundary + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\""
							+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
					out.write(("Content-Type: " + type + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						out.write(HttpPostRequest.readAll(in));
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
				out.flush();
			} finally {
				// Closing the stream ends the request body before the response is read.
				out.close();
			}
			return HttpPostRequest.readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on both the success and failure paths, releasing the connection either way.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// 界面已关闭时不再回调
		if (fragment.getActivity() != null) {
			fragment.memberBaseInfoTaskBack(result);
		}
	}
}
