/*
 * Receives the activity being exited together with the isGameExit flag.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

/**
 * 应用退出监听
 */
public interface IXAppExitListener {
	public void onExit(Activity activity, boolean isGameExit);
}
