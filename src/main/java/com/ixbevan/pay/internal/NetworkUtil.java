/*
 * A package-private shortcut to DeviceUtil's check for a connected active network.
 */
package com.ixbevan.pay.internal;

import android.content.Context;

import com.ixbevan.pay.api.DeviceUtil;

class NetworkUtil {

	static boolean isConnected(Context context) {
		return DeviceUtil.isNetworkAvailable(context);
	}
}
