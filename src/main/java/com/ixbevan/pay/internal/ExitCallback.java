/*
 * Receives the UC game SDK's exit result from SdkManager.exitApp. Only code -702 acts: it asks
 * PayManager to destroy the floating button and then calls the game's onExit(activity, false).
 * Code -703 and every other code are ignored.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListener;

import com.ixbevan.pay.app.IXAppExitListener;

/**
 * Uc游戏sdk退出回调
 *
 */
class ExitCallback	implements UCCallbackListener {
	final SdkManager sdkManager;
	final Activity activity;
	final IXAppExitListener    listener;
	ExitCallback(SdkManager sdkManager,Activity activity,IXAppExitListener exitListener){
		this.sdkManager = sdkManager;
		this.activity = activity;
		this.listener = exitListener;
	}
	@Override
	public void callback(int code, Object msg) {
		// msg is cast to String, so a non-String message would throw ClassCastException here.
		handleExitCallback(code, (String)msg);
	}
	public void handleExitCallback(int code, String msg) {
		// 只有退出码-702时才销毁悬浮按钮并通知退出
		switch (code) {
		case -703:
			break;
		case -702:
			PayManager.getInstance().destroyFloatButton(activity);
			listener.onExit(activity,false);
			break;
		default:
			break;
		}
		
	}
}
