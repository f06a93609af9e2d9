/*
 * Receives the outcome of an OrderTask: the order bean, or notice of cancellation.
 */
package com.ixbevan.pay.task;

import com.ixbevan.pay.api.OrderBean;

public interface OrderCallback { 
	public void onResult(OrderBean ob);
	public void onCancel();
}
