/*
 * Fixed after construction: all four values come from the constructor, and there is no setter.
 */
package com.ixbevan.pay.login;

/**
 * 登录用户：支付服务器给出的令牌，以及渠道用户的id和名字
 */
public class IXUser {
	private String payChannel;
	private String ixToken;
	private String channelUserName;
	private String channelUserId;

	/**
	 * The constructor takes the name before the id, while the getters list the id first, so check
	 * positions when building one.
	 */
	public IXUser(String payChannel, String ixToken, String channelUserName, String channelUserId) {
		this.payChannel = payChannel;
		this.ixToken = ixToken;
		this.channelUserName = channelUserName;
		this.channelUserId = channelUserId;
	}

	public String getIXToken() {
		return ixToken;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelUserName() {
		return channelUserName;
	}
}
