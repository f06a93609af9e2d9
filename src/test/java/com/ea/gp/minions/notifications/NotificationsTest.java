/*
 * Robolectric tests of NotificationManagerHelper. A scheduled notification gets a cache entry and
 * an ELAPSED_REALTIME alarm. When the alarm fires, the notification is posted with its reason as
 * tag and id 0, stacking with others of the same reason. Tests advance the main looper with runFor
 * to fire alarms, then read what the shadow NotificationManager and AlarmManager hold. Opening,
 * dismissing and cancelling change the cache, the posted notification and the list of received
 * reasons. The last test checks StackableNotification ordering and a Parcel round trip.
 */
package com.ea.gp.minions.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.Harness;
import com.ea.gp.minions.R;
import com.ixbevan.pay.splash.IXSplashActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsTest extends GameTestCase {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The alarm shadow exposes the alarms that scheduleNotification sets.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * schedule fills in only the delay, the reason and the message: icon and sound names are
	 * empty, the title is fixed, and 'Stacked' is the title shown once notifications of a reason
	 * stack. The trailing 1 matches the direct call in the first test.
	 */
	private static void schedule(long delay, String reason, String message) {
		NotificationManagerHelper.scheduleNotification(delay, reason, "", "", "Title", message, "Stacked", "", 1);
	}

	/**
	 * Advancing the main looper clock by millis lets alarms due within that span fire.
	 */
	private static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aScheduledNotificationIsShownWhenItsAlarmFires() {
		// An icon name that resolves to no resource falls back to R.drawable.pn_icon, while the
		// sound name becomes a raw resource URI of the package.
		NotificationManagerHelper.scheduleNotification(1000, "energy", "no_such_icon", "bob_booya", "Title", "Full", "", "", 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		// The alarm runs on elapsed real time, 1000 ms from now.
		assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.triggerAtTime);

		// At 999 ms nothing is posted; one more millisecond reaches the trigger time.
		runFor(999);
		assertNull(shadowOf(notifications).getNotification("energy", 0));
		runFor(1);
		Notification shown = shadowOf(notifications).getNotification("energy", 0);
		assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.pn_icon, shown.icon);
		// A single notification carries number 0.
		assertEquals(0, shown.number);
		assertEquals(Uri.parse("android.resource://com.ea.gp.minions/raw/bob_booya"), shown.sound);
	}

	@Test
	public void notificationsOfOneReasonStack() {
		// Eight notifications of one reason fall due 1 to 8 ms ahead, so runFor(8) fires them all.
		for (int i = 1; i <= 8; i++) {
			schedule(i, "energy", "m" + i);
		}
		runFor(8);

		Notification shown = shadowOf(notifications).getNotification("energy", 0);
		// Stacking yields one posted notification with the stacked title, the newest message as
		// text, number 8, and all eight messages as text lines, oldest first.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("Stacked", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("m8", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(8, shown.number);
		assertEquals(R.drawable.pn_icon, shown.icon);
		assertEquals(8, shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
		assertEquals("m1", shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
		// With eight messages the summary reads ' + 2...', even though the extras keep all eight
		// lines.
		assertEquals(" + 2...", shown.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
	}

	@Test
	public void nothingIsPostedWhileTheGameHasFocus() throws Exception {
		// With the game window focused, a fired notification is not posted, but its reason is
		// still recorded.
		Harness.launch().windowFocusChanged(true);
		schedule(0, "energy", "m");
		runFor(0);

		assertNull(shadowOf(notifications).getNotification("energy", 0));
		assertArrayEquals(new String[] { "energy" }, NotificationManagerHelper.getReceivedNotificationReasons());
	}

	@Test
	public void openingLaunchesTheAppAndLeavesOnlyItsReason() throws Exception {
		schedule(0, "energy", "m1");
		schedule(0, "energy", "m2");
		schedule(0, "gift", "m3");
		runFor(0);
		// Received reasons list each reason once, in the order first received.
		assertEquals(Arrays.asList("energy", "gift"), Arrays.asList(NotificationManagerHelper.getReceivedNotificationReasons()));

		// Sending the energy notification's content intent opens the app through the splash
		// activity.
		shadowOf(notifications).getNotification("energy", 0).contentIntent.send();
		runFor(0);

		assertEquals(IXSplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Opening leaves energy as the only received reason and removes its notification, while
		// gift's stays posted.
		assertArrayEquals(new String[] { "energy" }, NotificationManagerHelper.getReceivedNotificationReasons());
		assertNull(shadowOf(notifications).getNotification("energy", 0));
		assertNotNull(shadowOf(notifications).getNotification("gift", 0));
	}

	@Test
	public void dismissingCancelsTheShownOnesOfItsReason() throws Exception {
		schedule(0, "energy", "m1");
		schedule(0, "energy", "m2");
		// The 60-second notification stays pending, so dismissing must not touch it.
		schedule(60000, "energy", "later");
		runFor(0);

		// The delete intent fires as if the notification had been swiped away.
		shadowOf(notifications).getNotification("energy", 0).deleteIntent.send();
		runFor(0);

		assertNull(shadowOf(notifications).getNotification("energy", 0));
		// Dismissing clears the received reasons and the shown entries from the cache, keeping
		// only the pending 'later'.
		assertEquals(0, NotificationManagerHelper.getReceivedNotificationReasons().length);
		assertEquals(1, NotificationManagerHelper.getNotificationCache().size());
		assertEquals("later", NotificationManagerHelper.getNotificationCache().valueAt(0).getMessage());
	}

	@Test
	public void cancellingByReasonOrAll() {
		schedule(0, "energy", "m1");
		runFor(0);
		schedule(60000, "energy", "later");
		schedule(60000, "gift", "m3");

		// Reasons match regardless of case. With true, the shown energy notification is cancelled
		// and the cache drops to two entries. With false, the pending energy entry and its alarm
		// go too, leaving only gift.
		NotificationManagerHelper.cancelNotification("ENERGY", true);
		assertEquals(2, NotificationManagerHelper.getNotificationCache().size());
		assertNull(shadowOf(notifications).getNotification("energy", 0));
		NotificationManagerHelper.cancelNotification("energy", false);
		assertEquals(1, NotificationManagerHelper.getNotificationCache().size());
		assertEquals(1, alarms.getScheduledAlarms().size());

		// cancelAllNotifications empties both the cache and the scheduled alarms, and the next
		// scheduled notification gets key 0 again.
		NotificationManagerHelper.cancelAllNotifications();
		assertEquals(0, NotificationManagerHelper.getNotificationCache().size());
		assertEquals(0, alarms.getScheduledAlarms().size());
		schedule(0, "gift", "again");
		assertEquals(0, NotificationManagerHelper.getNotificationCache().keyAt(0));
	}

	@Test
	public void aNotificationScheduledByANewProcessKeepsTheEarlierAlarm() throws Exception {
		schedule(60000, "energy", "m1");
		// A new process: the cache is empty and ids count from 0 again.
		Harness.prepare();
		schedule(60000, "gift", "m2");

		// Both alarms remain even though the second process reuses id 0.
		assertEquals(2, alarms.getScheduledAlarms().size());
		runFor(60000);
		assertNotNull(shadowOf(notifications).getNotification("energy", 0));
		assertNotNull(shadowOf(notifications).getNotification("gift", 0));
	}

	@Test
	public void aNotificationTheCacheLostIsRestoredFromItsBroadcast() throws Exception {
		schedule(10, "energy", "m1");
		// Clearing the cache before the alarm fires loses the entry. The fired broadcast carries
		// the notification, which is put back under key 0 and posted.
		NotificationManagerHelper.getNotificationCache().clear();
		runFor(10);

		assertEquals("m1", NotificationManagerHelper.getNotificationCache().get(0).getMessage());
		assertNotNull(shadowOf(notifications).getNotification("energy", 0));
	}

	@Test
	public void enabledFollowsTheNotificationAppOp() {
		assertTrue(NotificationManagerHelper.isNotificationEnabled());
		// Setting the post-notification app op to ignored for this app's uid and package makes
		// isNotificationEnabled return false.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(NotificationManagerHelper.isNotificationEnabled());
	}

	@Test
	public void stackableNotificationsSortByTimeThenDefaultIdThenIdAndSurviveAParcel() {
		// The constructor takes an id and then a fire time, as getFireTime on the copy confirms.
		StackableNotification late = new StackableNotification(2, 5);
		StackableNotification byDefault = new StackableNotification(StackableNotification.DEFAULT_ID, 5);
		StackableNotification negative = new StackableNotification(-5, 5);
		StackableNotification early = new StackableNotification(7, 3).setReason("r").setTitle("t").setSound(Uri.parse("a://b"));
		early.isShown = true;
		List<StackableNotification> list = Arrays.asList(late, negative, byDefault, early);
		list.sort(null);
		// Fire time orders first (3 before 5). Among equal fire times the default id comes before
		// every other id, even a negative one, and the remaining ids rise numerically (-5 before
		// 2).
		assertEquals(Arrays.asList(early, byDefault, negative, late), list);

		Parcel parcel = Parcel.obtain();
		// The parcel is rewound to position 0 before it is read back.
		early.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		StackableNotification copy = StackableNotification.CREATOR.createFromParcel(parcel);
		// The copy keeps fire time, title, sound and the shown flag; isOpened was never set and
		// comes back false.
		assertEquals(early, copy);
		assertEquals(3, copy.getFireTime());
		assertEquals("t", copy.getTitle());
		assertEquals(Uri.parse("a://b"), copy.getSound());
		assertTrue(copy.isShown);
		assertFalse(copy.isOpened);
	}
}
