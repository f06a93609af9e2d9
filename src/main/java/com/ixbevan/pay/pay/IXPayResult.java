/*
 * Fixed after construction: the pay server's order id and the paying channel user's id and name
 * are all set only through the constructor.
 */
package com.ixbevan.pay.pay;

/**
 * 支付结果：支付服务器的订单号，以及付款的渠道用户
 */
public class IXPayResult {
	private String payOrderId;
	private String channelUserId;
	private String channelUserName;

	public IXPayResult(String payOrderId, String channelUserId, String channelUserName) {
		this.payOrderId = payOrderId;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
	}

	public String getPayOrderId() {
		return payOrderId;
	}
}
