/*
 * Runs ServerApi.checkToken off the main thread and reports to a LoginCallback once, either with
 * the result or on cancellation.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.api.ServerApi;
import com.ixbevan.pay.api.UserBean;

public class LoginTask extends AsyncTask<String, Void, UserBean> {
	private LoginCallback listener;
	private Context context;
	private int retryCount;
	
	public LoginTask(Context ctx, LoginCallback callback) {
		context = ctx;
		listener = callback;
	}
	
	/**
	 * arg must hold the token, channel id and app key id, in that order. checkToken is called
	 * again only while it returns null, up to three attempts, and cancellation ends the loop with
	 * null.
	 */
	@Override 
	protected UserBean doInBackground(String... arg) {
		UserBean ub = null;
		while (ub == null && retryCount < 3) {
			if (isCancelled()) {
				ub = null;
				break;
			}
	
			ub = ServerApi.checkToken(context, arg[0], arg[1], arg[2]);
			if (ub != null) break;
			else retryCount++;
		}
		return ub;
	}
	
	@Override 
	protected void onPostExecute(UserBean ub) {
		deliverResult(ub);
	}
	
	/**
	 * The listener is cleared after use and skipped once the task is cancelled, so it fires at
	 * most once.
	 */
	protected void deliverResult(UserBean ub) {
		super.onPostExecute(ub);
		if (listener != null && !isCancelled()) {
			listener.onResult(ub);
			listener = null;
		}
	}
	
	@Override 
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onCancel();
			listener = null;
		}
	}
}
