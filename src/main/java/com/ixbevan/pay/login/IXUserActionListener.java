/*
 * Callback interface for login outcomes: a success passes the IXUser, a failure passes only a
 * message.
 */
package com.ixbevan.pay.login;

/**
 * 用户动作监听：登录成功、注销、登录失败
 */
public interface IXUserActionListener {
	public void onLoginSuccess(IXUser user);

	public void onLoginOut();

	public void onLoginFail(String message);
}
