package com.ea.games.gamesdk;

/**
 * The game's order, parsed by Gson from the JSON that Unity passes to pay. The amount is a
 * decimal, such as 6.0.
 */
public class OrderInfo {
	private String orderId;
	private String itemId;
	private String itemName;
	private double amount;

	public String getOrderId() {
		return orderId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public double getAmount() {
		return amount;
	}
}
