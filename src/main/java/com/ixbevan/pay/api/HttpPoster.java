/*
 * Sends one form-encoded POST and reads the reply as UTF-8 text. The public post tries the main
 * address first. Only when that returns null does it send the same body to the backup address.
 */
package com.ixbevan.pay.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 表单 POST：先主地址，失败再备用地址
 */
public class HttpPoster {
	private static String logTag = "IXHttpPoster";
	/**
	 * In milliseconds, and used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * @return the reply's text, or null when both addresses fail
	 */
	public static String post(Context context, String url1, String url2, String body) {
		String result = post(url1, body);
		if (result == null) {
			result = post(url2, body);
		}
		return result;
	}

	private static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, counts as failure and sends the
			// caller on to the backup address.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.error(logTag, e);
			return null;
		} finally {
			// Runs on every exit, the early null return included, so the connection is released
			// each time.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
