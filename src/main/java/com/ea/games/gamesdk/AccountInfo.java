package com.ea.games.gamesdk;

/**
 * The logged-in account, sent to Unity as JSON in OnLoginResult.
 */
public class AccountInfo {
	private String sid;
	private String uid;
	private String userName;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
