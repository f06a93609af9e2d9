/*
 * Receives the result of the user-info request that follows an SDK login. It dismisses the loading
 * dialog, then either builds the manager's user and reports login success, or shows a toast and
 * reports login failure.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevan.pay.api.DialogUtil;
import com.ixbevan.pay.api.Logger;
import com.ixbevan.pay.api.UserBean;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.task.LoginCallback;

/**
 * <p>
 *  获取用户配置信息
 * </p>
 * <p>
 * @ClassName: LoginInfoCallback.java
 */
class LoginInfoCallback implements LoginCallback {
	final PayManager manager;
	final Activity activity;

	LoginInfoCallback(final PayManager m, final Activity a) {
		manager = m;
		activity = a;
	}

	@Override
	public void onCancel() {
		DialogUtil.dismiss(manager.loadingDialog);
		Toast.makeText(activity, "获取用户信息被取消，请重新登录", Toast.LENGTH_SHORT).show();
		manager.notifyLoginFail(activity, "获取用户信息被取消，请重新登录");
	}

	@Override
	public void onResult(final UserBean userBean) {
		DialogUtil.dismiss(manager.loadingDialog);
		Logger.debug("IXUserManager", String.valueOf(userBean));
		
		// A null bean or an empty token counts as failure. Only the token is checked, so a blank
		// name or openId is still accepted.
		if ((userBean != null) && (!TextUtils.isEmpty(userBean.token))) {
			manager.user = new IXUser(IXAppConfigs.getIxbevanPayChannel(), String.valueOf(userBean.token), userBean.name,
					userBean.openId);
			manager.userActionListener.onLoginSuccess(manager.user);
		} else {
			Toast.makeText(activity, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
			manager.notifyLoginFail(activity, "获取用户信息失败，请重新登录");
		}
	}
}
