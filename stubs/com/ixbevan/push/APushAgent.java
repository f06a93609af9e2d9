/*
 * Stand-in for the IxbeVan push agent (a push service), which is not here: it records what it is
 * given.
 */
package com.ixbevan.push;

import android.app.Activity;

public class APushAgent {

	public static boolean inited;
	public static String payChannel;

	public static void init(Activity activity) {
		inited = true;
	}

	public static void setPayChann(Activity activity, String channel) {
		payChannel = channel;
	}
}
