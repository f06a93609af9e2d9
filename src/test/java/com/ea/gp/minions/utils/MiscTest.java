/*
 * Tests Misc helpers: music detection recorded at game launch, a crash raised on its own thread,
 * the autorotate setting, network state from the active NetworkInfo, and opening the WiFi settings
 * from the running game.
 */
package com.ea.gp.minions.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.Harness;
import com.ea.gp.minions.MainActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MiscTest extends GameTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void musicPlayingWhenTheGameStartsIsRemembered() throws Exception {
		assertFalse(Misc.IsMusicActive(app));
		shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		// Music is already active when the game launches, so MainActivity records the user's music
		// as playing.
		Harness.launch();

		assertTrue(Misc.IsMusicActive(app));
		assertTrue(MainActivity.isUserMusicPlaying());
	}

	@Test
	public void crashThrowsOnItsOwnThread() throws Exception {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		AtomicReference<Throwable> caught = new AtomicReference<Throwable>();
		CountDownLatch done = new CountDownLatch(1);
		// A default handler catches the exception from the thread that Misc.crash starts, and the
		// latch gives it five seconds. The previous handler is put back in finally so later tests
		// keep it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			caught.set(e);
			done.countDown();
		});
		try {
			Misc.crash();
			assertTrue(done.await(5, TimeUnit.SECONDS));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertEquals("Triggered crash", caught.get().getMessage());
	}

	@Test
	public void autorotateReadsTheSettingAndIsZeroWithoutAGame() throws Exception {
		// Before any game is launched the method returns 0.
		assertEquals(0, Misc.getAutorotateSetting());
		Harness.launch();
		// The setting is written after launch, so the value is read when the method is called.
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

		assertEquals(1, Misc.getAutorotateSetting());
	}

	@Test
	public void networkStates() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A WiFi network that is still connecting counts as connected.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(Misc.isConnected());
		assertTrue(Misc.isNetworkWiFi());

		// A connected mobile network is connected but not WiFi; with no active network both checks
		// are false.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Misc.isConnected());
		assertFalse(Misc.isNetworkWiFi());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Misc.isConnected());
		assertFalse(Misc.isNetworkWiFi());
	}

	@Test
	public void openNetworkSettingsStartsTheWifiSettings() throws Exception {
		Activity game = Harness.launch().get();
		Misc.openNetworkSettings();

		// The settings are started for a result from the game activity.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
	}
}
