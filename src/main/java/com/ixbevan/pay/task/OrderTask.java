/*
 * Requests an order through ServerApi.requestOrder on a background thread, passing the player data
 * given at construction, and reports once to an OrderCallback.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.api.OrderBean;
import com.ixbevan.pay.api.ServerApi;
import com.ixbevan.pay.login.IXUserGameData;

public class OrderTask extends AsyncTask<String, Void, OrderBean> {
	private OrderCallback listener;
	private Context context;
	private int retryCount;
	private IXUserGameData userData;
	
	public OrderTask(Context ctx, OrderCallback callback,IXUserGameData userData) {
		context = ctx;
		listener = callback;
		this.userData = userData;
	}
	@Override 
	protected OrderBean doInBackground(String... arg) {
		OrderBean ob = null;
		while (ob == null && retryCount < 3) {
			if (isCancelled()) {
				ob = null;
				break;
			}
		
			ob = ServerApi.requestOrder(context, arg[0], arg[1],arg[2], arg[3], arg[4], arg[5], arg[6],userData);
			if (ob != null) break;
			else retryCount++;
		}
		return ob;
	}
	
	@Override 
	protected void onPostExecute(OrderBean ob) {
		deliverResult(ob);
	}
	
	/**
	 * Both this method and onCancelled clear the shared listener, so only one of onResult and
	 * onCancel ever reaches the callback.
	 */
	protected void deliverResult(OrderBean ob) {
		super.onPostExecute(ob);
		if (listener != null && !isCancelled()) {
			listener.onResult(ob);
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
