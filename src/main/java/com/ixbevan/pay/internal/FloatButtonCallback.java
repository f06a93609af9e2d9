/*
 * Listener passed to the SDK when a float button is created. It narrows the SDK's generic callback
 * to a status code and a string and only logs them.
 */
package com.ixbevan.pay.internal;

import cn.uc.gamesdk.UCCallbackListener;

import com.ixbevan.pay.api.Logger;

/**
 * <p>
 *  创建浮动按钮回调
 * </p>
 * <p>
 * @ClassName: FloatButtonCallback.java
 */
class FloatButtonCallback implements UCCallbackListener {
	final FloatButtonCreateTask owner;

	FloatButtonCallback(final FloatButtonCreateTask o) {
		owner = o;
	}

	public void onFloatButtonResult(final int statusCode, final String data) {
		Logger.debug("SelectServerActivity`floatButton Callback",
				"statusCode == ", statusCode, "  data == " + data);
	}

	@Override
	public void callback(final int code, final Object data) {
		// The cast assumes the SDK passes a String or null; any other type throws
		// ClassCastException.
		onFloatButtonResult(code, (String) data);
	}
}
