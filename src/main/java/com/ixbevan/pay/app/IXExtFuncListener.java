/*
 * Receives a request code and a result intent from an extended function.
 */
package com.ixbevan.pay.app;

import android.content.Intent;

/**
 * 扩展功能回调
 */
public interface IXExtFuncListener {
	public void onExtFuncCallback(int requestCode, Intent data);
}
