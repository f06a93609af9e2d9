/*
 * Stand-in for the IxbeVan stat agent (an analytics service), which is not here: the user session
 * that AStatAgent.player starts.
 */
package com.ixbevan.stat.core;

public class StatUserSession {

	public static UserInfo userInfo;

	public static class UserInfo {
		public String roleName;
		public String roleLevel;
		public String zoneName;
		public String partyName;
	}
}
