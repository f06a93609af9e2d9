/*
 * Stand-in for the IxbeVan stat agent (an analytics service), which is not here: it records what
 * it is given, and player(...) starts the user session.
 */
package com.ixbevan.stat;

import android.content.Context;

import com.ixbevan.stat.core.StatUserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AStatAgent {

	public static String initType;
	public static String appKey;
	public static boolean debug;
	public static String paySdkInfo;
	public static boolean inited;
	public static int exitCode = -1;
	public static String qid;

	/**
	 * Every event, in order: its name, then its info.
	 */
	public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	public static void setInitType(Context context, String type, String key) {
		initType = type;
		appKey = key;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void setpaySdkInfo(Context context, String sdkVersion, String payChannel, String deviceInfo, String key) {
		paySdkInfo = sdkVersion + "|" + payChannel + "|" + deviceInfo + "|" + key;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void OnExit(int code) {
		exitCode = code;
	}

	public static void event(Context context, String name, Map<String, String> info) {
		events.add(new Object[] { name, info });
	}

	public static void setQid(Context context, String userQid, String extra) {
		qid = userQid;
	}

	public static void player(String userId, String name, int age, int gender, String channel, String area,
			String roleName, String roleLevel) {
		StatUserSession.userInfo = new StatUserSession.UserInfo();
		StatUserSession.userInfo.roleName = roleName;
		StatUserSession.userInfo.roleLevel = roleLevel;
	}
}
