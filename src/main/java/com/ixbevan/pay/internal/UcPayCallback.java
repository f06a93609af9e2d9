/*
 * Interprets the SDK payment result for one order. 0 stores the SDK's order info on the manager,
 * and -10 re-initializes the SDK. Any other code reports failure to the manager and listener,
 * except a -500 that arrives after stored order info, which becomes a pending result.
 */
package com.ixbevan.pay.internal;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

import com.ixbevan.pay.pay.IXPayResult;

class UcPayCallback implements UCCallbackListener {
	final PayOrderCallback owner;

	UcPayCallback(final PayOrderCallback o) {
		owner = o;
	}

	/**
	 * 支付回调
	 * @param statuscode
	 * @param orderInfo 支付返回的订单信息
	 */
	public void onPayResult(final int statuscode, final OrderInfo orderInfo) {
		Log.d("ixbevan", "statuscode:" + statuscode);
		String info = "";
		if (statuscode == -10) {
			SdkManager.getInstance().initUcSdk(owner.activity);
		} else {
			if (statuscode == 0) {
				owner.manager.orderInfo = orderInfo;
			} else {
				if (statuscode == -500) {
					// A -500 with order info saved by an earlier 0 is treated as pending and
					// consumes that info; without saved info, -500 is reported as a cancel.
					if (owner.manager.orderInfo != null) {
						// 订单号
						String orderId = owner.manager.orderInfo.getOrderId();
						// 订单金额
						float fOrderAmount = owner.manager.orderInfo.getOrderAmount();
						// 支付方式
						int nPayWay = owner.manager.orderInfo.getPayWay();
						// 支付方式名字，只用于显示
						String payWayName = owner.manager.orderInfo.getPayWayName();
						owner.manager.orderInfo = null;
						// The pending result uses the server order id stored by PayOrderCallback,
						// not the SDK order id read above.
						IXPayResult result = new IXPayResult(owner.manager.orderId,
								owner.manager.getUser().getChannelUserId(), owner.manager.getUser().getChannelUserName());
						info = owner.manager.orderId;
						owner.manager.reportStatus("pending", info);
						owner.listener.onPending(result);
						return;
					}
					info = String.format("[%d]:支付取消.", statuscode);
					owner.manager.reportStatus("fail", info);
					owner.listener.onFail(info);
				} else {
					info = String.format("[%d]:支付失败.", statuscode);
					owner.manager.reportStatus("fail", info);
					owner.listener.onFail(info);
				}
			}
		}

	}

	@Override
	public void callback(final int code, final Object data) {
		onPayResult(code, (OrderInfo) data);
	}
}
