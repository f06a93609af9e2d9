/*
 * Dialog cancel listener that calls cancel(true) on the stored OrderTask, so cancelling the order
 * dialog cancels the pending order request.
 */
package com.ixbevan.pay.internal;

import android.content.DialogInterface;

import com.ixbevan.pay.task.OrderTask;

/**
 * <p>
 *  支付下单对话框取消监听
 * </p>
 * <p>
 * @ClassName: PayCancelListener.java
 */
class PayCancelListener implements DialogInterface.OnCancelListener {
	final PayManager manager;
	final OrderTask task;

	PayCancelListener(final PayManager p, final OrderTask t) {
		manager = p;
		task = t;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		task.cancel(true);
	}
}
