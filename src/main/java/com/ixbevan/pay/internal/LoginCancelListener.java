/*
 * Dialog cancel listener that calls cancel(true) on the stored LoginTask, so cancelling the login
 * dialog cancels the pending task.
 */
package com.ixbevan.pay.internal;

import android.content.DialogInterface;

import com.ixbevan.pay.task.LoginTask;

/**
 * <p>
 *  登录流程对话框取消监听
 * </p>
 * <p>
 * @ClassName: LoginCancelListener.java
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
	final PayManager manager;
	final LoginTask task;

	LoginCancelListener(final PayManager m, final LoginTask t) {
		manager = m;
		task = t;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		task.cancel(true);
	}
}
