/*
 * Routes the SDK login result by code. 0 marks success, requests user info with the SDK session
 * id, and creates and shows the float button. -10 re-initializes the SDK and reports failure.
 * Other codes report failure with a code-prefixed message, and so does -600 unless a success came
 * first.
 */
package com.ixbevan.pay.internal;

import android.text.TextUtils;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

import com.ixbevan.pay.api.Logger;

/**
 * <p>
 *  uc登录回调
 * </p>
 * <p>
 * @ClassName: UcLoginCallback.java
 */
class UcLoginCallback implements UCCallbackListener {
	final PayManager manager;

	UcLoginCallback(final PayManager m) {
		manager = m;
	}

	public void onLoginResult(final int code, final String msg) {
		Logger.debug("UCGameSDK", "UCGameSdk登录接口返回数据:code=", code, ",msg=", msg);

		if (code == 0) {
			manager.loginSucceeded = true;
			manager.requestUserInfo(manager.activity, UCGameSDK.defaultSDK().getSid());
			manager.createFloatButton(manager.activity);
			manager.showFloatButton(manager.activity);
		} else if (code == -10) {
			SdkManager.getInstance().initUcSdk(manager.activity);
			String realMsg = TextUtils.isEmpty(msg) ? "登录失败." : msg;
			// Example: code -10 with an empty msg gives "[-10]:登录失败.".
			String errMsg = String.format("[%d]:%s", code, realMsg);
			manager.notifyLoginFail(manager.activity, errMsg);
		} else if (code == -600) {
			// A -600 arriving after a success only clears the flag and reports nothing, so each
			// success absorbs one later -600.
			if (manager.loginSucceeded) {
				manager.loginSucceeded = false;
				return;
			}
			String realMsg = TextUtils.isEmpty(msg) ? "登录取消." : msg;
			String errMsg = String.format("[%d]:%s", code, realMsg);
			manager.notifyLoginFail(manager.activity, errMsg);
		} else {
			String realMsg = TextUtils.isEmpty(msg) ? "登录失败." : msg;
			String errMsg = String.format("[%d]:%s", code, realMsg);
			manager.notifyLoginFail(manager.activity, errMsg);
		}
	}

	@Override
	public void callback(final int code, final Object msg) {
		onLoginResult(code, (String) msg);
	}
}
