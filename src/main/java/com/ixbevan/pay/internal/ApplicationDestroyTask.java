package com.ixbevan.pay.internal;

import android.app.Activity;

class ApplicationDestroyTask implements Runnable {
	final SdkManager outer;
	final Activity activity;
	ApplicationDestroyTask(SdkManager outer,Activity activity){
		this.outer = outer;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// outer is stored but not used here.
		UserManager.getInstance().destroyFloatButton(activity);
	}

}
