/*
 * Handles the server's response to an order request. A valid order fills a PaymentInfo from the
 * order, the game's role data and the amount, then starts SDK payment with a UcPayCallback. That
 * callback reports back through this object's listener and manager. A cancel or an incomplete
 * order ends with a toast and onFail.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.ixbevan.pay.api.OrderBean;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.task.OrderCallback;

/**
 * <p>
 *  负责从服务端获取orderid，并且拉起UC支付
 * </p>
 * <p>
 * @ClassName: PayOrderCallback.java
 */
class PayOrderCallback implements OrderCallback {
	final PayManager manager;
	final Activity activity;
	final IXPayListener listener;
	final String customInfo;
	final int amount;

	PayOrderCallback(final PayManager p, final Activity a, final IXPayListener l,
			final String c, final int m) {
		manager = p;
		activity = a;
		listener = l;
		customInfo = c;
		amount = m;
	}

	@Override
	public void onCancel() {
		manager.progressDialog.dismiss();
		Toast.makeText(activity, "下单被取消", Toast.LENGTH_SHORT).show();
		manager.reportStatus("fail", "下单被取消");
		listener.onFail("下单被取消");
	}

	@Override
	public void onResult(final OrderBean bean) {
		manager.progressDialog.dismiss();
		// Both the order id and the notify URL are needed to build the payment, so missing either
		// ends here.
		if (bean == null || TextUtils.isEmpty(bean.orderId) || TextUtils.isEmpty(bean.mpCallback)) {
			Toast.makeText(activity, "下单失败，请重新下单!", Toast.LENGTH_SHORT).show();
			listener.onFail("下单失败，请重新下单!");
			return;
		}
		manager.orderId = bean.orderId;
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setCustomInfo(customInfo);
		paymentInfo.setServerId(0);

		paymentInfo.setRoleId(manager.getGameData().getUserRoleId());
		paymentInfo.setRoleName(manager.getGameData().getUserRoleName());
		paymentInfo.setGrade(manager.getGameData().getUserRoleLevel());
		paymentInfo.setNotifyUrl(bean.mpCallback);
		// The amount is divided by 100 as a float, e.g. 650 gives 6.5; float division keeps the
		// fraction that integer division would drop.
		paymentInfo.setAmount((float) amount / 100);
		paymentInfo.setTransactionNumCP(bean.orderId);
		try {
			UCGameSDK.defaultSDK().pay(activity
					.getApplicationContext(), paymentInfo, new UcPayCallback(this));
		} catch (UCCallbackListenerNullException cns) {
			manager.reportStatus("fail", "");
			listener.onFail("");
		}
	}
}
