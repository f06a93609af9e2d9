/*
 * Checks DeepLinkUtils through MainActivity: a minions-scheme VIEW link is stored under DeepLink
 * in the player prefs and sent to Unity, while a link with another scheme changes neither.
 */
package com.ea.gp.minions.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DeepLinkUtilsTest extends GameTestCase {

	@Test
	public void aMinionsLinkIsKeptInThePlayerPrefsAndSentToUnity() {
		Context app = RuntimeEnvironment.getApplication();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("minions://reward?id=1"));
		// The manifest routes minions links to MainActivity.
		assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, link).setup();
		assertEquals("minions://reward?id=1", Misc.getPlayerPrefs().getString("DeepLink", null));
		// The Unity message holds the object name, the method name and the link.
		assertArrayEquals(new String[] { "DeepLink", "OnDeepLink", "minions://reward?id=1" }, UnityPlayer.messages.get(0));

		// An http link leaves the stored link and the message count unchanged; the later minions
		// link replaces the stored one and adds the second message.
		game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/reward")));
		assertEquals("minions://reward?id=1", Misc.getPlayerPrefs().getString("DeepLink", null));
		game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("minions://level/2")));
		assertEquals("minions://level/2", Misc.getPlayerPrefs().getString("DeepLink", null));
		assertEquals(2, UnityPlayer.messages.size());

		// Clearing removes the key rather than storing an empty value.
		DeepLinkUtils.clearDeepLinkPersistenceStorage();
		assertFalse(Misc.getPlayerPrefs().contains("DeepLink"));
	}
}
