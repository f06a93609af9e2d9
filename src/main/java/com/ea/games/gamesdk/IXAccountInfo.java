/*
 * Packs an IxbeVan login into AccountInfo: the token becomes sid, and the channel user id becomes
 * uid.
 */
package com.ea.games.gamesdk;

public class IXAccountInfo extends AccountInfo {

	public IXAccountInfo(String ixToken, String channelUserId, String channelUserName) {
		this.setSid(ixToken);
		this.setUid(channelUserId);
		this.setUserName(channelUserName);
	}

}
