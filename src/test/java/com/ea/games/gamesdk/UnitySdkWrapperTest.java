/*
 * Drives the Unity-facing wrapper the way a Unity script would and checks the JSON replies it
 * sends back. Element 0 of a reply holds the code and message, and element 1 holds the payload or
 * null. Each test starts from fresh process state and settles the looper and background tasks so
 * the pay server's replies arrive before the asserts. Pay needs a login followed by a SelectServer
 * with the full role.
 */
package com.ea.games.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.Harness;
import com.ixbevan.pay.internal.PayManager;
import com.ixbevan.stat.AStatAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class UnitySdkWrapperTest extends GameTestCase {

	/**
	 * The complete role for SelectServer: userName becomes the channel's roleName, and serverName
	 * becomes the pay manager's zone name.
	 */
	private static final String ROLE = "{\"userId\":\"u3\",\"userName\":\"Bob\",\"userLevel\":\"10\",\"serverId\":\"1\",\"serverName\":\"S1\"}";
	/**
	 * Pay's user JSON, with level and server given as numbers; they still appear as "10" and "1"
	 * in the order's extraInfo.
	 */
	private static final String USER = "{\"userId\":\"u3\",\"userLevel\":10,\"serverId\":1}";
	private static final String ORDER = "{\"orderId\":\"o1\",\"itemId\":\"i2\",\"itemName\":\"Gems\",\"amount\":6.0}";

	private final UnitySdkWrapper sdk = UnitySdkWrapper.getInstance();

	/**
	 * Launch inits the wrapper, login obtains the pay server's token, and SelectServer sets the
	 * role that pay needs.
	 */
	private void loginAndSelectServer() throws Exception {
		Harness.launch();
		sdk.login();
		Harness.settle();
		sdk.notifySdk("SelectServer", ROLE);
		Harness.settle();
	}

	@Test
	public void loginGivesTheAccountThatThePayServerIssued() throws Exception {
		Harness.launch();
		sdk.login();
		Harness.settle();

		JSONArray reply = reply("OnLoginResult");
		assertEquals("SUCCEED", reply.getJSONObject(0).getString("code"));
		JSONObject account = reply.getJSONObject(1);
		String token = PayManager.getInstance().getUser().getIXToken();
		// The token comes from the pay server and is 24 characters long. sid and uid both carry
		// it, and userName is "player_" plus its first 6 characters.
		assertEquals(24, token.length());
		assertEquals(token, account.getString("sid"));
		assertEquals(token, account.getString("uid"));
		assertEquals("player_" + token.substring(0, 6), account.getString("userName"));
	}

	@Test
	public void callsBeforeInitAnswerError() throws Exception {
		// There is no launch here, so the wrapper is not inited, and both calls answer ERROR
		// without any settling.
		sdk.login();
		sdk.pay(USER, ORDER, "x");

		assertEquals("[{\"code\":\"ERROR\",\"msg\":\"SDK has not been inited.\"},null]", Harness.messages("OnLoginResult").get(0));
		assertEquals("ERROR", code("OnPayResult"));
	}

	@Test
	public void authSucceeds() throws Exception {
		Harness.launch();
		sdk.auth("{}");

		assertEquals("[{\"code\":\"SUCCEED\"}]", Harness.messages("OnAuthResult").get(0));
	}

	@Test
	public void selectServerHandsTheRoleToThePayManagerAndTheChannel() throws Exception {
		loginAndSelectServer();

		assertEquals("SUCCEED", code("OnNotifySdk"));
		assertEquals("u3", PayManager.getInstance().getGameData().getUserRoleId());
		assertEquals("S1", PayManager.getInstance().getGameData().getUserZoneName());
		assertEquals("Bob", UCGameSDK.defaultSDK().getExtendData("loginGameRole").getString("roleName"));
	}

	@Test
	public void selectServerWithAMissingKeySucceedsButSetsNothing() throws Exception {
		Harness.launch();
		sdk.login();
		Harness.settle();
		// Without the other role keys nothing is stored, yet the reply still says SUCCEED; the pay
		// that follows then fails.
		sdk.notifySdk("SelectServer", "{\"userId\":\"u3\"}");
		sdk.pay(USER, ORDER, "x");
		Harness.settle();

		assertEquals("SUCCEED", code("OnNotifySdk"));
		assertNull(PayManager.getInstance().getGameData());
		assertEquals("[{\"code\":\"FAILED\",\"msg\":\"UserInfo not set.\"},null]", Harness.messages("OnPayResult").get(0));
	}

	@Test
	public void unpaidPaymentFailsAfterThePayServerMadeTheOrder() throws Exception {
		loginAndSelectServer();
		// 19.99 reaches the pay server as the amount "1999". The pay server already holds the
		// order when pay reports FAILED.
		sdk.pay(USER, ORDER.replace("6.0", "19.99"), "x");
		Harness.settle();

		assertEquals("[{\"code\":\"FAILED\",\"msg\":\"[-500]:支付取消.\"},null]", Harness.messages("OnPayResult").get(0));
		Map<String, String> order = payServer.orders.get(payServer.orders.size() - 1);
		assertEquals("i2", order.get("productId"));
		assertEquals("Gems", order.get("productName"));
		assertEquals("1999", order.get("amount"));
		// extraInfo joins orderId, itemId, userId, userLevel, serverId and pay's third argument
		// with "|".
		assertEquals("o1|i2|u3|10|1|x", order.get("extraInfo"));
	}

	@Test
	public void paidPaymentGivesThePayServersOrderId() throws Exception {
		loginAndSelectServer();
		// Makes the channel SDK report the next payment as paid, so pay answers SUCCEED.
		UCGameSDK.defaultSDK().setNextPaymentPaid();
		sdk.pay(USER, ORDER, "x");
		Harness.settle();

		JSONArray reply = reply("OnPayResult");
		assertEquals("SUCCEED", reply.getJSONObject(0).getString("code"));
		String orderId = payServer.orders.get(payServer.orders.size() - 1).get("orderId");
		assertEquals(orderId, reply.getJSONObject(1).getString("sdkOrderId"));
	}

	@Test
	public void orderThatThePayServerRefusesFails() throws Exception {
		loginAndSelectServer();
		// An empty itemId makes the pay server refuse the order.
		sdk.pay(USER, "{\"orderId\":\"o1\",\"itemId\":\"\",\"itemName\":\"Gems\",\"amount\":6.0}", "x");
		Harness.settle();

		assertEquals("[{\"code\":\"FAILED\",\"msg\":\"下单失败，请重新下单!\"},null]", Harness.messages("OnPayResult").get(0));
	}

	@Test
	public void logoutSucceedsAndTheNextPayNeedsANewSelectServer() throws Exception {
		loginAndSelectServer();
		sdk.logout();
		Harness.settle();
		sdk.pay(USER, ORDER, "x");
		Harness.settle();

		assertEquals("[{\"code\":\"SUCCEED\"}]", Harness.messages("OnLogoutResult").get(0));
		assertNull(PayManager.getInstance().getUser());
		assertEquals("UserInfo not set.", reply("OnPayResult").getJSONObject(0).getString("msg"));
	}

	@Test
	public void exitSucceedsThroughTheChannelsExit() throws Exception {
		Harness.launch();
		sdk.exit();
		Harness.settle();

		assertEquals("[{\"code\":\"SUCCEED\"}]", Harness.messages("OnExitResult").get(0));
		assertEquals(0, AStatAgent.exitCode);
	}

	@Test
	public void logoutFromTheChannelsMenuRaisesALogoutEventAndTheNextPayNeedsANewSelectServer() throws Exception {
		loginAndSelectServer();
		UCGameSDK.defaultSDK().raiseLogout();
		Harness.settle();
		sdk.pay(USER, ORDER, "x");
		Harness.settle();

		assertEquals("[{\"eventType\":\"LOGOUT\",\"eventArg\":\"SUCCEED\"}]", Harness.messages("OnSdkEvent").get(0));
		// A logout from the channel's own menu arrives as an OnSdkEvent and starts no new login,
		// so OnLoginResult still holds only one reply.
		assertEquals(1, Harness.messages("OnLoginResult").size());
		assertEquals("UserInfo not set.", reply("OnPayResult").getJSONObject(0).getString("msg"));
	}

	@Test
	public void lifecycleAndStatusCallsFollowTheState() throws Exception {
		// Before launch the name ends in "Unknow"; after init it does not.
		assertEquals("IxbeVan_Unknow", sdk.getName());
		Harness.launch();
		sdk.pause();
		sdk.resume();

		assertEquals(UnitySdkWrapper.State.INITED, sdk.getState());
		assertEquals("IxbeVan_", sdk.getName());
		assertTrue(sdk.hasLogout());
		assertTrue(sdk.hasExit());
		sdk.destory();
		assertEquals(UnitySdkWrapper.State.DESTROYED, sdk.getState());
		// After destory, calls answer ERROR, as they do before init.
		sdk.logout();
		assertEquals("ERROR", code("OnLogoutResult"));
	}
}
