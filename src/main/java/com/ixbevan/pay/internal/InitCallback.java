/*
 * Logs the UC SDK's initialization result. On status 0 it sets SdkManager.initialized, which
 * initUcSdk clears before every initSDK call, so isInitialized turns true only after a successful
 * start.
 */
package com.ixbevan.pay.internal;

import cn.uc.gamesdk.UCCallbackListener;

import com.ixbevan.pay.api.Logger;

/**
 * UC sdk初始化
 *
 */
class InitCallback implements UCCallbackListener {
	final SdkManager sdkManager;
	
	InitCallback(SdkManager sdkManager){
		this.sdkManager = sdkManager;
		
	}
	
	@Override
	public void callback(int statuscode, Object msg) {
		handleInitCallback(statuscode, (String)msg);
	}
	
	public void handleInitCallback(int statuscode, String msg) {
		String strLog = "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + statuscode
				+ ",debug:" + false + "\n";

		Logger.log("UCGameSDK", strLog);

		switch (statuscode) {
			// 初始化SDK完成
		case 0:
			sdkManager.initialized = true;
			break;
		}
		
	}
}
