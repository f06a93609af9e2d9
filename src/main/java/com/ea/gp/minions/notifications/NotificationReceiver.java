package com.ea.gp.minions.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * Broadcast receiver that is responsible for issuing, opening and dismissing notifications.
 *
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = NotificationReceiver.class.getSimpleName();

    /**
     * Notification actions.
     */
    public enum Action {
        /**
         * Issue notification
         */
        SHOW,
        /**
         * Open notification
         */
        OPEN,
        /**
         * Dismiss notification
         */
        DELETE;

        /**
         * Returns an action from string value
         *
         * @param action Action in string format
         * @return Action enum value, or <code>null</code> if none matches
         */
        public static Action get(String action) {
            for (final Action value : values()) {
                // The comparison is case-insensitive against the full action string, not the enum
                // name. Unknown strings return null.
                if (value.toString().equalsIgnoreCase(action)) {
                    return value;
                }
            }
            return null;
        }

        /**
         * Returns the intent that corresponds to the given action
         *
         * @return Intent
         */
        public Intent newIntent() {
            return this.newIntent(null);
        }

        /**
         * Returns the intent that corresponds to the given action
         *
         * @param notification Object that holds all data related to the push notification
         * @return Intent
         */
        public Intent newIntent(StackableNotification notification) {

            // The intent has only an action and no component, so a receiver must be registered for
            // this exact string.
            Intent intent = new Intent(toString());

            if (notification != null) {
                intent.putExtra(StackableNotification.KEY, notification);
            }

            return intent;
        }

        /**
         * Returns the string representation of action in the format: "package.action.ACTIONNAME"
         *
         * @return Action in string format
         */
        @Override
        public String toString() {
            // Gives, for example, "com.ea.gp.minions.notifications.action.SHOW". The enum's simple
            // name is lower-cased, and %S upper-cases the constant name.
            return String.format(Locale.ENGLISH, "%s.%s.%S", this.getClass().getPackage().getName(),
                                 this.getClass().getSimpleName().toLowerCase(Locale.ENGLISH), this.name());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        StackableNotification carrier = intent.getParcelableExtra(StackableNotification.KEY);

        if (carrier == null) {
            Log.i(LOG_TAG, "onReceive(): no notification received to process");
        } else {

            // The cache is static and in memory, so it is empty after the process restarts. The
            // carried copy is put back so later lookups by id find it.
            if (NotificationManagerHelper.getNotificationCache().get(carrier.getId()) == null) {
                Log.w(LOG_TAG, "onReceive(): notification is absent from cache: " + carrier.toString());
                // restore the missing notification in the cache from the received one
                NotificationManagerHelper.getNotificationCache().put(carrier.getId(), carrier);
            }

            StackableNotification notification = NotificationManagerHelper.getNotificationCache().get(carrier.getId(), carrier);

            switch (Action.get(intent.getAction())) {
                case SHOW:
                    // Marked shown even when not posted, so it still counts toward later stacks,
                    // badges and reported reasons.
                    notification.isShown = true;

                    // No status bar entry is posted while the game window has focus.
                    if (UnityPlayer.currentActivity != null && UnityPlayer.currentActivity.hasWindowFocus()) {
                        Log.d(LOG_TAG, "onReceive(): activity has focus, not showing notification");
                    } else {

                        Log.d(LOG_TAG, "onReceive(): notification shown, reason = " + notification.getReason());
                        NotificationManagerHelper.issue(notification);
                    }

                    break;

                case OPEN:
                    notification.isOpened = true;
                    Log.d(LOG_TAG, "onReceive(): notification opened, reason = " + notification.getReason());

                    // open main activity
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

                    // dismiss notification
                    context.sendBroadcast(Action.DELETE.newIntent(notification));

                    break;

                case DELETE:
                    notification.isDismissed = true;
                    Log.d(LOG_TAG, "onReceive(): notification dismissed, reason = " + notification.getReason());

                    // cancel shown notifications with the same reason
                    NotificationManagerHelper.cancelNotification(notification.getReason(), true);

                    break;

                default:
                    break;

            }
        }
    }

}
