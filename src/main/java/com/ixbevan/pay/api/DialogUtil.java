/*
 * Shows and removes the blocking progress dialog used while a request runs.
 */
package com.ixbevan.pay.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnCancelListener;

/**
 * 等待对话框
 */
public class DialogUtil {

	/**
	 * Shows a cancelable progress dialog; backing out of it calls the listener.
	 */
	public static Dialog showProgress(Activity activity, String message, OnCancelListener listener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		// A tap outside is ignored, so only the back key cancels and reaches the listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}

	public static void dismiss(Dialog dialog) {
		// A null or already hidden dialog is skipped, so repeated dismiss calls do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
