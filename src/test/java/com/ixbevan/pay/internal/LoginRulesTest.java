/*
 * Tests login through UnitySdkWrapper against the pay server. It covers what a repeated login
 * reports, failure when the session is refused or the hosts cannot be reached, and falling back to
 * the backup host. Harness.settle lets the login finish, and Harness.messages reads what was sent
 * to Unity under one method name.
 */
package com.ixbevan.pay.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.ea.games.gamesdk.UnitySdkWrapper;
import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.Harness;
import com.ixbevan.pay.login.IXUser;

import org.junit.Test;

import java.net.ServerSocket;

public class LoginRulesTest extends GameTestCase {

	private final UnitySdkWrapper sdk = UnitySdkWrapper.getInstance();

	/**
	 * Binding port 0 takes a free port. Closing the socket leaves an address where connections are
	 * refused unless something else binds it.
	 */
	private static String closedHost() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return "localhost:" + socket.getLocalPort();
	}

	@Test
	public void aSecondLoginKeepsTheSameUserAndLogsAnotherOneOut() throws Exception {
		Harness.launch();
		sdk.login();
		Harness.settle();
		IXUser first = PayManager.getInstance().getUser();

		sdk.login();
		// Queued handler messages with what 0 are dropped, so only the hand-fed success with the
		// first user is handled. The same user gives a second OnLoginResult and no logout event.
		PayManager.getInstance().handler.removeMessages(0);
		PayManager.getInstance().userActionListener.onLoginSuccess(first);
		assertEquals(2, Harness.messages("OnLoginResult").size());
		assertEquals(0, Harness.messages("OnSdkEvent").size());

		// The channel gives every login a new session, which the pay server maps to another user.
		sdk.login();
		// The earlier user is logged out, and no login result is sent for this attempt.
		Harness.settle();
		assertEquals(2, Harness.messages("OnLoginResult").size());
		assertEquals("[{\"eventType\":\"LOGOUT\",\"eventArg\":\"SUCCEED\"}]", Harness.messages("OnSdkEvent").get(0));

		// The next login succeeds and sends a third result.
		sdk.login();
		Harness.settle();
		assertEquals("SUCCEED", code("OnLoginResult"));
		assertEquals(3, Harness.messages("OnLoginResult").size());
	}

	@Test
	public void loginFailsWhenThePayServerRefusesTheSessionOrCannotBeReached() throws Exception {
		Harness.launch();
		sdk.login();
		shadowOf(Looper.getMainLooper()).idle();
		// Logging out of the channel SDK mid-login makes fetching the user fail, with a FAILED
		// code and a null second element.
		UCGameSDK.defaultSDK().logout();
		Harness.settle();
		assertEquals("[{\"code\":\"FAILED\",\"msg\":\"获取用户信息失败，请重新登录\"},null]", Harness.messages("OnLoginResult").get(0));

		// With both hosts refusing connections, login reports FAILED.
		Harness.pointHosts(closedHost(), closedHost());
		sdk.login();
		Harness.settle();
		assertEquals(2, Harness.messages("OnLoginResult").size());
		assertEquals("FAILED", code("OnLoginResult"));
	}

	@Test
	public void theBackupHostServesWhenTheMainHostIsDown() throws Exception {
		// The main host refuses connections while the backup points at the test pay server.
		Harness.pointHosts(closedHost(), "localhost:" + payServer.getPort());
		Harness.launch();
		sdk.login();
		Harness.settle();

		assertEquals("SUCCEED", code("OnLoginResult"));
	}
}
