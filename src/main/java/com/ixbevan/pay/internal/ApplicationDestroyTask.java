/*
 * A Runnable that, when run, removes the pay manager's float button from the activity it was
 * given.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;

class ApplicationDestroyTask implements Runnable {
	final SdkManager sdkManager;
	final Activity activity;
	ApplicationDestroyTask(SdkManager sdkManager,Activity activity){
		this.sdkManager = sdkManager;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// sdkManager is stored but not used here.
		PayManager.getInstance().destroyFloatButton(activity);
	}

}
