package com.ea.gp.minions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import cn.uc.gamesdk.UCGameSDK;

import com.ea.games.gamesdk.UnitySdkWrapper;
import com.ea.gp.minions.notifications.NotificationManagerHelper;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.api.ServerHosts;
import com.ixbevan.pay.internal.PayManager;
import com.ixbevan.pay.internal.SdkManager;
import com.ixbevan.payserver.PayServer;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.core.StatUserSession;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the part of Android and Unity that the start and the tests need: the pay-server stand-in,
 * the app launched from its launcher, the main looper and background tasks run until quiet, and
 * the process-wide state put back between runs.
 */
public class Harness {

	private static PayServer payServer;
	private static PausedExecutorService background;

	/**
	 * Starts the pay-server stand-in once and points the pay SDK's host settings at it.
	 */
	public static PayServer prepare() throws Exception {
		if (payServer == null) {
			payServer = PayServer.start(0);
		}
		Context app = RuntimeEnvironment.getApplication();
		pointHosts("localhost:" + payServer.getPort(), "localhost:" + payServer.getPort());
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowAlarmManager.setAutoSchedule(true);
		// NotificationManagerHelper took the first run's context in its static initializer.
		setStatic(NotificationManagerHelper.class, "sContext", app);
		setStatic(NotificationManagerHelper.class, "sAlarmManager", app.getSystemService(Context.ALARM_SERVICE));
		setStatic(NotificationManagerHelper.class, "sNotificationManager", NotificationManagerCompat.from(app));
		setStatic(NotificationManagerHelper.class, "sNotificationId", 0);
		NotificationManagerHelper.getNotificationCache().clear();
		return payServer;
	}

	/**
	 * Sets the pay SDK's main and backup host settings ("host:port").
	 */
	public static void pointHosts(String main, String backup) {
		Context app = RuntimeEnvironment.getApplication();
		ServerHosts.saveValue(app, ServerHosts.MAIN_HOST, main);
		ServerHosts.saveValue(app, ServerHosts.BACKUP_HOST, backup);
	}

	/**
	 * Launches the app as its launcher icon does, lets the splash run its time, then starts the
	 * activity that the splash asked for.
	 */
	@SuppressWarnings("unchecked")
	public static ActivityController<MainActivity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName()), launcher).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
		Intent game = shadowOf(splash.get()).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(
				(Class<MainActivity>) Class.forName(game.getComponent().getClassName()), game).setup();
		splash.pause().stop().destroy();
		settle();
		return main;
	}

	/**
	 * Runs the main looper and the background tasks until neither has anything left to do.
	 */
	public static void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	/**
	 * The messages sent to Unity's object under the given method name, oldest first.
	 */
	public static List<String> messages(String method) {
		List<String> found = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages) {
				if (message[1].equals(method)) {
					found.add(message[2]);
				}
			}
		}
		return found;
	}

	/**
	 * Puts back the process-wide singletons, so that the next run starts as a new process would.
	 */
	public static void reset() throws Exception {
		Constructor<UnitySdkWrapper> wrapper = UnitySdkWrapper.class.getDeclaredConstructor();
		wrapper.setAccessible(true);
		setStatic(UnitySdkWrapper.class, "instance", wrapper.newInstance());
		setStatic(IXProxy.class, "instance", null);
		setStatic(SdkManager.class, "instance", null);
		setStatic(PayManager.class, "instance", null);
		setStatic(UCGameSDK.class, "sdk", null);
		UnityPlayer.messages.clear();
		UnityPlayer.currentActivity = null;
		AStatAgent.events.clear();
		StatUserSession.userInfo = null;
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
