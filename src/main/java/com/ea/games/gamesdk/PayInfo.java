package com.ea.games.gamesdk;

/**
 * The channel's order of a payment, sent to Unity as JSON in OnPayResult.
 */
public class PayInfo {
	private String sdkOrderId;

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}
}
