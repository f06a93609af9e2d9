/*
 * Debug and error logging for the api classes. join concatenates parts with no separator, e.g.
 * ("id=", 5) gives "id=5", and a null part prints as "null".
 */
package com.ixbevan.pay.api;

import android.util.Log;

/**
 * 接口层日志，输出到 android.util.Log
 */
public class LogUtil {

	public static void debug(String tag, Object... parts) {
		Log.d(tag, join(parts));
	}

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	static String join(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
