package com.ea.gp.minions.notifications;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ea.gp.minions.MinionsApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Wrapper Around NotificationManager
 *
 */
public class NotificationManagerHelper {

    private static final String LOG_TAG = NotificationManagerHelper.class.getSimpleName();

    /**
     * Drawable used when scheduleNotification gets an empty icon name.
     */
    private static final String DEFAULT_ICON = "pn_icon";

    private static Context sContext = null;
    private static AlarmManager sAlarmManager = null;
    private static NotificationManagerCompat sNotificationManager = null;

    /**
     * Resource id for the currently used icon
     */
    private static int sIconId = -1;

    /**
     * Next id of the notification to be stored in the cache
     */
    private static int sNotificationId = 0;

    /**
     * Cache that holds all scheduled notifications
     */
    private static SparseArray<StackableNotification> sNotificationCache = new SparseArray<StackableNotification>();

    static {

        // Runs on first use of this class, so MinionsApplication.onCreate must already have set
        // the package context, or this throws.
        sContext = MinionsApplication.getPackageContext();
        sAlarmManager = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
        sNotificationManager = NotificationManagerCompat.from(sContext);
        sIconId = getIconId(DEFAULT_ICON);

    }

    private NotificationManagerHelper() {
        throw new AssertionError();
    }

    /**
     * Cancels and removes a single notification and cleans up all associated requests from the cache.
     *
     * @param notification Stackable notification.
     */
    private static void cancel(StackableNotification notification) {

        // cancel all active notifications displaying on the status bar
        NotificationManagerHelper.sNotificationManager.cancel(notification.getReason(), 0);

        // cancel all pending intents related to the given pending notification
        for (final NotificationReceiver.Action action : NotificationReceiver.Action.values()) {

            // Removing the reason-tagged status bar entry clears the combined notification for
            // every entry with that reason. Extras are ignored when matching PendingIntents, so
            // newIntent() without data finds the ones created with data. FLAG_NO_CREATE returns
            // null instead of creating a new one.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(sContext, notification.getId(), action.newIntent(),
                    PendingIntent.FLAG_NO_CREATE);

            if (pendingIntent != null) {
                NotificationManagerHelper.sAlarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }

        // remove notification from cache
        NotificationManagerHelper.sNotificationCache.remove(notification.getId());
    }

    /**
     * Cancels and removes all notifications from the system.
     */
    public static void cancelAllNotifications() {

        Log.d(LOG_TAG, "cancelAllNotifications()");

        // cancel and remove from the cache all notifications
        while (NotificationManagerHelper.sNotificationCache.size() > 0) {
            // cancel removes the entry from the cache, so index 0 always holds the next one and
            // the loop ends once the cache is empty.
            NotificationManagerHelper.cancel(NotificationManagerHelper.sNotificationCache.valueAt(0));
        }

        // reset notification id
        NotificationManagerHelper.sNotificationId = 0;

        // remove all notifications from the status bar
        NotificationManagerHelper.sNotificationManager.cancelAll();

    }

    /**
     * Cancels and removes not yet opened notifications with the given <code>reason</code>; if <code>shown</code> is set,
     * only those already displayed on the status bar are affected.
     *
     * @param reason Reason of the push notification.
     * @param shown  Flag that restricts cancelling to notifications already displayed on the status bar.
     */
    public static void cancelNotification(String reason, boolean shown) {

        // Reason matching is case-insensitive. Opened entries are kept, so
        // getReceivedNotificationReasons can still report them.
        for (int i = 0; i < NotificationManagerHelper.sNotificationCache.size(); i++) {

            final StackableNotification notification = NotificationManagerHelper.sNotificationCache.valueAt(i);

            if (notification.getReason().equalsIgnoreCase(reason) && (!shown || notification.isShown) && !notification.isOpened) {

                NotificationManagerHelper.cancel(notification);
                // cancel removed this entry and shifted later ones down, so the same index is
                // checked again.
                i--;
            }
        }
    }

    /**
     * Returns the notification icon if it is to be used.
     *
     * @param iconName Name of the icon (without extension).
     * @return 0 if there is no icon of a given name in the res/drawable directory.
     */
    private static int getIconId(String iconName) {
        return NotificationManagerHelper.sContext.getResources().getIdentifier(iconName, "drawable", NotificationManagerHelper.sContext.getPackageName());
    }

    /**
     * Returns internal notification cache where all scheduled notifications reside.
     *
     * @return Internal notification cache where all scheduled notifications reside.
     */
    public static SparseArray<StackableNotification> getNotificationCache() {
        return NotificationManagerHelper.sNotificationCache;
    }

    /**
     * Returns an array of reasons for the push notifications received by the user.
     *
     * @return Reasons of the shown and not dismissed notifications; if a notification has been opened, its reason is
     * the only one in the result array.
     */
    public static String[] getReceivedNotificationReasons() {

        final List<String> reasons = new ArrayList<String>();

        // SparseArray iterates in ascending id order, so the first opened entry found wins. For
        // example, shown reasons "a" and "b" followed by an opened "c" yield ["c"].
        for (int i = 0; i < NotificationManagerHelper.sNotificationCache.size(); i++) {

            final StackableNotification notification = NotificationManagerHelper.sNotificationCache.valueAt(i);

            // only one notification reason is enough if the notification has been opened already
            if (notification.isOpened) {
                reasons.clear();
                reasons.add(notification.getReason());
                break;
            } else if (notification.isShown && !notification.isDismissed && !reasons.contains(notification.getReason())) {
                reasons.add(notification.getReason());
            }
        }

        return reasons.toArray(new String[reasons.size()]);
    }

    /**
     * Returns <code>true</code> if notifications are enabled.
     *
     * @return If <code>true</code> then user has enabled notifications, otherwise disabled.
     */
    public static boolean isNotificationEnabled() {

        AppOpsManager appOpsManager = (AppOpsManager) sContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = sContext.getApplicationInfo();
        String packageName = sContext.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;

        try {
            // Reached through reflection, and any lookup or invocation failure ends in the final
            // false. The field is static, so the Integer.class argument to get is ignored.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, packageName) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Puts a notification to the status bar.
     *
     * @param notification Stackable notification object.
     */
    public static void issue(StackableNotification notification) {

        // Both PendingIntents use the notification id as request code and differ only by action,
        // so they do not replace each other. FLAG_UPDATE_CURRENT refreshes the carried
        // notification extra.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(sContext)
                .setSmallIcon(notification.getIconId())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(sContext, notification.getId(), NotificationReceiver.Action.OPEN.newIntent(notification),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(sContext, notification.getId(), NotificationReceiver.Action.DELETE.newIntent(notification),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // set notification sound
        if (notification.getSound() != null) {
            builder.setSound(notification.getSound());
            // DEFAULT_SOUND is removed from the defaults so the system sound does not replace the
            // custom one.
            builder.setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        // notifications to be stacked together with the given one
        final List<StackableNotification> stackables = new ArrayList<StackableNotification>();

        // calculate the total badge value
        int badge = 0;

        // calculate the notification badge and create stackable list
        for (int i = 0; i < NotificationManagerHelper.sNotificationCache.size(); i++) {

            final StackableNotification stackable = NotificationManagerHelper.sNotificationCache.valueAt(i);

            // check match with notification reason, notification should be stacked/shown on the status bar,
            // but should not have yet been dismissed
            if (stackable.getReason().equalsIgnoreCase(notification.getReason()) && stackable.isShown && !stackable.isDismissed) {
                badge += stackable.getBadgeNumber();
                stackables.add(stackable);
            }
        }

        // set the notification badge (number) if it is over 1
        if (badge > 1) {
            // The badge is the sum over matching entries. For example, three shown entries with
            // badge 1 each show 3, while a single entry with badge 1 shows no number.
            builder.setNumber(badge);
        }

        // do stacking notification here
        Collections.sort(stackables);
        // Two or more matching entries switch title, text and ticker to the stacked versions.
        final boolean isStacked = stackables.size() > 1;

        builder.setContentTitle(!isStacked ? notification.getTitle() : notification.getStackedTitle());
        builder.setContentText(!isStacked ? notification.getMessage() : notification.getStackedMessage());
        builder.setTicker(!isStacked ? notification.getMessage() : notification.getStackedMessage());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // no stacking, show "big text" style
            if (!isStacked) {
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(notification.getTitle()).bigText(notification.getMessage()));
            } else {
                final NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(notification.getStackedTitle());
                for (StackableNotification stack : stackables) {
                    style.addLine(stack.getMessage());
                }
                // Every message is added as a line, and the summary counts those past six. For
                // example, 8 entries give " + 2...".
                if (stackables.size() > 6) { // calculate the rest of items and display as 7th line
                    style.setSummaryText(String.format(" + %d...", stackables.size() - 6));
                }
                builder.setStyle(style);
            }
        }

        // make a new notification on the status bar
        NotificationManagerHelper.sNotificationManager.notify(notification.getReason(), 0, builder.build());
    }

    /**
     * Schedules push notification to be shown after delayed interval.
     *
     * @param delay          Time interval when to show the notification.
     * @param reason         Reason of the push notification.
     * @param icon           Name of the icon.
     * @param sound          Name of the sound file.
     * @param title          Title of the push notification.
     * @param message        Message of the push notification.
     * @param stackableTitle Title of the stackable push notification.
     * @param stackableMsg   Message of the stackable push notification.
     * @param badge          Badge number of the push notification.
     */
    public static void scheduleNotification(long delay, String reason, String icon, String sound, String title, String message,
                                            String stackableTitle, String stackableMsg, int badge) {

        // "when" is wall-clock time kept on the notification. The alarm below uses elapsed
        // realtime, so changing the device clock does not move it, and ELAPSED_REALTIME does not
        // wake a sleeping device.
        long when = System.currentTimeMillis() + delay;
        Log.d(LOG_TAG, String.format(Locale.ENGLISH, "scheduleNotification(): current time = %d, fire time = %d", System.currentTimeMillis(), when));

        // Ids count up from 0 and restart after cancelAllNotifications, skipping any id that an
        // earlier process left in the cache or with a pending alarm. The id serves as both the
        // cache key and the PendingIntent request code. An empty or unknown icon name uses the
        // default icon.
        while (NotificationManagerHelper.sNotificationCache.get(NotificationManagerHelper.sNotificationId) != null
                || PendingIntent.getBroadcast(sContext, NotificationManagerHelper.sNotificationId, NotificationReceiver.Action.SHOW.newIntent(), PendingIntent.FLAG_NO_CREATE) != null) {
            NotificationManagerHelper.sNotificationId++;
        }
        int iconId = TextUtils.isEmpty(icon) ? 0 : getIconId(icon);
        StackableNotification stackable = new StackableNotification(NotificationManagerHelper.sNotificationId++, when) //
                .setReason(reason) //
                .setIconId(iconId != 0 ? iconId : NotificationManagerHelper.sIconId) //
                .setTitle(title) //
                .setMessage(message) //
                .setStackedTitle(!TextUtils.isEmpty(stackableTitle) ? stackableTitle : title) //
                .setStackedMessage(!TextUtils.isEmpty(stackableMsg) ? stackableMsg : message) //
                .setBadgeNumber(badge);

        // set sound path if a sound is given
        if (!TextUtils.isEmpty(sound)) {
            stackable.setSound(Uri.parse(String.format(Locale.ENGLISH, "android.resource://%s/raw/%s", sContext.getPackageName(), sound)));
        }

        long elapsedRealTime = SystemClock.elapsedRealtime() + delay;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(sContext, stackable.getId(), NotificationReceiver.Action.SHOW.newIntent(stackable),
                                                                 PendingIntent.FLAG_UPDATE_CURRENT);
        // The SHOW broadcast carries the notification, so NotificationReceiver can rebuild the
        // cache entry in a new process.
        sAlarmManager.set(AlarmManager.ELAPSED_REALTIME, elapsedRealTime, pendingIntent);

        // push the scheduled notification into the cache
        NotificationManagerHelper.sNotificationCache.put(stackable.getId(), stackable);
    }
}
