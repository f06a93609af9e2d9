/*
 * Robolectric tests of the game's startup path: the application picks an SDK and hands it to the
 * UnitySdkWrapper singleton, the launcher splash shows its image and later opens MainActivity, and
 * MainActivity initialises the SDK, forwards its lifecycle, covers the Unity view while paused and
 * reacts to a missing network. Most tests launch the game through Harness and read state that
 * singletons keep between calls. A test that needs a fresh wrapper calls Harness.reset before
 * setting an SDK. recordingSdk supplies a fake SDK whose recorded method names let the lifecycle
 * order be checked.
 */
package com.ea.gp.minions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ea.games.gamesdk.GameSdkExtendFake;
import com.ea.games.gamesdk.GameSdkExtendInterface;
import com.ea.games.gamesdk.GameSdkInterface;
import com.ea.games.gamesdk.IxbeVan;
import com.ea.games.gamesdk.SdkCallback;
import com.ea.games.gamesdk.UnitySdkWrapper;
import com.ixbevan.pay.splash.IXSplashActivity;
import com.ixbevan.stat.AStatAgent;
import com.unity3d.player.UnityPlayer;
import com.upsight.unity.UpsightPlugin;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends GameTestCase {

	/**
	 * An SDK that records the calls it gets, bar getName, and answers init with success.
	 */
	private static Object recordingSdk(List<String> calls, Class<?>... interfaces) {
		// A dynamic proxy implements every interface passed in, so one object can stand for the
		// plain SDK or for the SDK plus its extension.
		return Proxy.newProxyInstance(StartupTest.class.getClassLoader(), interfaces, (proxy, method, args) -> {
			if (!method.getName().equals("getName")) {
				calls.add(method.getName());
			}
			// init must receive its callback as the fourth argument; answering it at once with
			// OnSucceed lets the wrapper reach its initialised state without a real SDK.
			if (method.getName().equals("init")) {
				((SdkCallback<?>) args[3]).OnSucceed(null);
			}
			// Methods returning primitive boolean get Boolean.FALSE because a null proxy result
			// cannot be unboxed to a primitive; every other method gets null.
			return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		});
	}

	@Test
	public void appStartHandsTheSdkNamedInItsPropertiesToTheWrapper() {
		// There is no reset here, so the wrapper holds what normal application start chose from
		// the bundled properties.
		UnitySdkWrapper wrapper = UnitySdkWrapper.getInstance();

		assertTrue(wrapper.getSdk() instanceof IxbeVan);
		// IxbeVan serves as both interfaces, so the same object comes back from both getters.
		assertSame(wrapper.getSdk(), wrapper.getSdkExtend());
		assertEquals("pay", AStatAgent.initType);
		assertNotNull(MinionsApplication.getPackageContext());
	}

	@Test
	public void sdkSetupFailuresAreLoggedAndOnlyTheFirstSdkIsKept() throws Exception {
		Harness.reset();
		// Attaching with a context whose getAssets returns null leaves the properties unreadable,
		// so the fresh wrapper ends up with no SDK.
		new MinionsApplication().attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return null;
			}
		});
		UnitySdkWrapper wrapper = UnitySdkWrapper.getInstance();
		assertNull(wrapper.getSdk());

		GameSdkInterface plain = (GameSdkInterface) recordingSdk(new ArrayList<String>(), GameSdkInterface.class);
		wrapper.setSdk(plain);
		// The second setSdk leaves the first SDK in place.
		wrapper.setSdk(new IxbeVan());
		assertSame(plain, wrapper.getSdk());
		// The proxy implements only GameSdkInterface, so getSdkExtend falls back to a
		// GameSdkExtendFake.
		assertTrue(wrapper.getSdkExtend() instanceof GameSdkExtendFake);
	}

	@Test
	public void splashShowsItsImageThenStartsTheGame() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry is the splash, not MainActivity.
		assertEquals(IXSplashActivity.class.getName(), launcher.getComponent().getClassName());
		IXSplashActivity splash = Robolectric.buildActivity(IXSplashActivity.class, launcher).setup().get();
		// The splash's content holds a FrameLayout whose first child is the ImageView.
		FrameLayout root = (FrameLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap());

		// Together the two idles pin the delay: nothing has started after 2200 ms, and
		// MainActivity has started by 2300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes once it has handed over to the game.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gameActivityInitsTheSdkAndCoversTheUnityViewWhilePaused() throws Exception {
		ActivityController<MainActivity> controller = Harness.launch();
		MainActivity activity = controller.get();
		// The UnityPlayer is the first content child, and the overlay is its first child.
		UnityPlayer unityView = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View overlay = unityView.getChildAt(0);
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();

		assertEquals(UnitySdkWrapper.State.INITED, UnitySdkWrapper.getInstance().getState());
		// The overlay is a black cover that stays hidden while the game runs.
		assertEquals(Color.BLACK, ((ColorDrawable) overlay.getBackground()).getColor());
		assertEquals(View.GONE, overlay.getVisibility());
		// Only the fullscreen and immersive-sticky bits are compared, so other system UI flags may
		// vary.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
				flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
		// pauseCount is a static counter that can carry counts from earlier launches, so the test
		// compares against the value read just before pausing.
		int upsightPauses = UpsightPlugin.pauseCount;
		controller.pause();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(upsightPauses + 1, UpsightPlugin.pauseCount);
		controller.resume();
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void theGameActivitysLifecycleReachesTheSdk() throws Exception {
		Harness.reset();
		List<String> calls = new ArrayList<String>();
		// The recording proxy implements both interfaces, so lifecycle calls declared on either of
		// them are recorded.
		UnitySdkWrapper.getInstance().setSdk((GameSdkInterface) recordingSdk(calls, GameSdkInterface.class, GameSdkExtendInterface.class));
		ActivityController<MainActivity> controller = Harness.launch();
		// Each controller step shows up as SDK calls; restart produces onRestart, then onStart and
		// resume.
		controller.pause().stop().restart().resume().saveInstanceState(new Bundle()).newIntent(new Intent());
		controller.get().onActivityResult(1, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		// Recording is cut at the first init, so calls made before initialisation stay out of the
		// comparison. The method names, destory included, are the SDK interfaces' own.
		assertEquals(Arrays.asList("init", "onStart", "resume", "pause", "onStop", "onRestart", "onStart", "resume",
				"onSaveInstanceState", "onNewIntent", "onActivityResult", "pause", "onStop", "destory"),
				calls.subList(calls.indexOf("init"), calls.size()));
	}

	@Test
	public void offlineStartAsksToOpenTheSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the device look offline at launch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Harness.launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		// The dialog leaves the game running.
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets any work the click posted to the main looper run before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The settings screen is started for a result.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void deviceIdAndOrientation() throws Exception {
		MainActivity activity = Harness.launch().get();
		// The portrait request is not kept: the activity stays in sensor landscape.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// The expected id is the fixed value this test environment yields.
		assertEquals("_-02:00:00:00:00:00", activity.getLogServerDeviceId());
	}
}
