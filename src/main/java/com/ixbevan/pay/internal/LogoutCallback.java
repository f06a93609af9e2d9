/*
 * Handles the UC logout notification that SdkManager.initUcSdk registers. Code -10 re-runs UC
 * initialization, -11 restarts login, and 0 destroys the floating button and then restarts login.
 * Every code is logged first, and other codes do nothing more.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;

import com.ixbevan.pay.api.Logger;

/**
 * Uc sdk用户登出回调
 *
 */
class LogoutCallback implements UCCallbackListener {
	final SdkManager sdkManager;
	final Activity activity;
	LogoutCallback(SdkManager sdkManager,Activity activity){
		this.sdkManager = sdkManager;
		this.activity = activity;
	}
	@Override
	public void callback(int code, Object msg) {
		handleLogoutCallback(code,(String)msg);
	}

	public void handleLogoutCallback(int statusCode, String desc) {
		
		Logger.log("UCGameSDK", "游戏接收到用户退出通知。" + desc + statusCode);
		// The codes are distinct, so at most one of these three separate checks runs.
		if(statusCode == -10){
			// 重新初始化UC SDK
			sdkManager.initUcSdk(activity);
			
		}
		if(statusCode == -11){
			// 重新登录
			PayManager.getInstance().startLogin(activity);
			
		}

		if(statusCode == 0) {
			/**
			 * 销毁悬浮按钮并重新登录
			 */
			PayManager.getInstance().destroyFloatButton(activity);
			PayManager.getInstance().startLogin(activity);
		}
		
	}
}
