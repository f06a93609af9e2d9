package com.ea.games.gamesdk;

public class IXAccountInfo extends AccountInfo {

	/**
	 * The channel token becomes the session id, and the channel user id becomes the uid.
	 */
	public IXAccountInfo(String iX_token, String channelUserId, String channelUserName) {
		super();
		this.setSid(iX_token);
		this.setUid(channelUserId);
		this.setUserName(channelUserName);
	}

}
