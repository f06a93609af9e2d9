/*
 * Wraps the SDK's float-button removal for the stored activity in a Runnable, so the call can be
 * posted and run later on another thread.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSDK;

/**
 * <p>
 * 销毁浮动按钮
 * </p>
 * <p>
 * @ClassName: DestroyFloatButtonTask.java
 */
class DestroyFloatButtonTask implements Runnable {
	final PayManager manager;
	final Activity activity;

	DestroyFloatButtonTask(final PayManager m, final Activity a) {
		manager = m;
		activity = a;
	}

	@Override
	public void run() {
		UCGameSDK.defaultSDK().destoryFloatButton(activity);
	}
}
