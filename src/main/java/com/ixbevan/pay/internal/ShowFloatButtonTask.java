/*
 * Runnable that shows the SDK float button on the stored activity, passing the fixed arguments
 * 100, 50 and true. A listener exception is printed and swallowed.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

/**
 * <p>
 * 显示浮动按钮
 * </p>
 * <p>
 * @ClassName: ShowFloatButtonTask.java
 */
class ShowFloatButtonTask implements Runnable {
	final PayManager manager;
	final Activity activity;

	ShowFloatButtonTask(final PayManager m, final Activity a) {
		manager = m;
		activity = a;
	}

	@Override
	public void run() {
		try {
			UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
}
