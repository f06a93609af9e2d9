package com.ea.gp.minions;

import com.ixbevan.payserver.PayServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Runs each test as a new process of the app would run, with the pay-server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	protected PayServer payServer;

	@Before
	public void prepareApp() throws Exception {
		payServer = Harness.prepare();
	}

	@After
	public void resetApp() throws Exception {
		Harness.reset();
	}

	/**
	 * The last reply sent to Unity under this method name, or null when none was sent.
	 */
	protected static JSONArray reply(String method) throws Exception {
		List<String> messages = Harness.messages(method);
		return messages.isEmpty() ? null : new JSONArray(messages.get(messages.size() - 1));
	}

	protected static String code(String method) throws Exception {
		return reply(method).getJSONObject(0).getString("code");
	}
}
