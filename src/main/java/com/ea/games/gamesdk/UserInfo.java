package com.ea.games.gamesdk;

/**
 * The player's role, parsed by Gson from the JSON that Unity passes to pay.
 */
public class UserInfo {
	private String userId;
	private String userLevel;
	private String serverId;

	public String getUserId() {
		return userId;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getServerId() {
		return serverId;
	}
}
