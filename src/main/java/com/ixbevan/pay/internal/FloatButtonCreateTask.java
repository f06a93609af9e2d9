/*
 * Runnable that asks the SDK to create a float button on the stored activity, registering a
 * FloatButtonCallback that logs the outcome.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

/**
 * <p>
 * 创建浮动按钮
 * </p>
 * <p>
 * @ClassName: FloatButtonCreateTask.java
 */
class FloatButtonCreateTask implements Runnable {
	final PayManager manager;
	final Activity activity;

	FloatButtonCreateTask(final PayManager m, final Activity a) {
		manager = m;
		activity = a;
	}

	@Override
	public void run() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(activity, new FloatButtonCallback(this));
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}
	}
}
