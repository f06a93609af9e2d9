/*
 * Receives the outcome of a LoginTask: the user bean, or notice of cancellation.
 */
package com.ixbevan.pay.task;

import com.ixbevan.pay.api.UserBean;

public interface LoginCallback {
	public void onResult(UserBean ub);
	public void onCancel();
}
