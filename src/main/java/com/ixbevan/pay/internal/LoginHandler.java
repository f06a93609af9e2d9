/*
 * Handler that starts the SDK login only once the SDK reports itself initialized. Message 0 either
 * calls login with the manager's activity and login callback or re-posts itself.
 */
package com.ixbevan.pay.internal;

import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

/**
 * <p>
 * 登录流程控制
 * </p>
 * <p>
 * @ClassName: LoginHandler.java
 */
class LoginHandler extends Handler {
	final PayManager manager;

	LoginHandler(final PayManager m) {
		manager = m;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!Thread.currentThread().isAlive()) {
			return;
		}
		// Returns early when the activity is gone or finishing, which also ends the retry loop
		// because no message is re-posted.
		if ((manager.activity == null) || manager.activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 0:
                // SDK 未初始化完成时每 100ms 重试一次
                if(SdkManager.getInstance().isInitialized()){
                    try {
						UCGameSDK.defaultSDK().login(manager.activity, manager.loginCallback);
					} catch (UCCallbackListenerNullException e) {
                        e.printStackTrace();
					}
                } else {
                    manager.handler.sendEmptyMessageDelayed(0, 100);
                }
			default:
				break;
		}
	}
}
