/*
 * Success and pending both carry an IXPayResult; failure carries only a message.
 */
package com.ixbevan.pay.pay;

/**
 * 支付结果监听
 */
public interface IXPayListener {
	public void onSuccess(IXPayResult payResult);

	public void onPending(IXPayResult payResult);

	public void onFail(String message);
}
