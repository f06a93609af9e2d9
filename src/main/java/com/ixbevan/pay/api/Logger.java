/*
 * Logs at debug, info or error level; debug reuses LogUtil.join, and error takes a message instead
 * of a throwable.
 */
package com.ixbevan.pay.api;

import android.util.Log;

/**
 * SDK 日志，输出到 android.util.Log
 */
public class Logger {

	public static void debug(String tag, Object... parts) {
		Log.d(tag, LogUtil.join(parts));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
