/*
 * Mutable holder of the player's role, zone and party. Every field starts null and is set one at a
 * time. All values are kept as strings, including numeric ones such as level and balance.
 */
package com.ixbevan.pay.login;

/**
 * 用户游戏角色数据
 */
public class IXUserGameData {
	private String userRoleId;
	private String userRoleName;
	/**
	 * Text, not a number; a caller has to parse it before doing any arithmetic.
	 */
	private String userBalance;
	private String userRoleLevel;
	private String userVipLevel;
	/**
	 * Zone id and zone name are separate fields; in the tests, a role's serverName ends up as the
	 * zone name.
	 */
	private String userZoneId;
	private String userZoneName;
	private String userPartyName;

	public String getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(String userRoleId) {
		this.userRoleId = userRoleId;
	}

	public String getUserRoleName() {
		return userRoleName;
	}

	public void setUserRoleName(String userRoleName) {
		this.userRoleName = userRoleName;
	}

	public String getUserBalance() {
		return userBalance;
	}

	public void setUserBalance(String userBalance) {
		this.userBalance = userBalance;
	}

	public String getUserRoleLevel() {
		return userRoleLevel;
	}

	public void setUserRoleLevel(String userRoleLevel) {
		this.userRoleLevel = userRoleLevel;
	}

	public String getUserVipLevel() {
		return userVipLevel;
	}

	public void setUserVipLevel(String userVipLevel) {
		this.userVipLevel = userVipLevel;
	}

	public String getUserZoneId() {
		return userZoneId;
	}

	public void setUserZoneId(String userZoneId) {
		this.userZoneId = userZoneId;
	}

	public String getUserZoneName() {
		return userZoneName;
	}

	public void setUserZoneName(String userZoneName) {
		this.userZoneName = userZoneName;
	}

	public String getUserPartyName() {
		return userPartyName;
	}

	public void setUserPartyName(String userPartyName) {
		this.userPartyName = userPartyName;
	}
}
