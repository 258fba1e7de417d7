package com.fenrevik.fcm;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import account.User;

import com.fenrevik.R;
import com.google.firebase.messaging.FirebaseMessaging;

import timber.log.Timber;

/**
 * Push registration: the device's token kept on the user, one topic per notification switch the
 * user has on, and the channel ("channel_id") that BaseFcmService posts to.
 */
public final class FcmManager {
    /** BaseFcmService posts every push notification to this channel. */
    public static final String CHANNEL_ID = "channel_id";

    private FcmManager() {
    }

    /** Stores the device's registration token on the user when it is new. */
    public static void register(User user, Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                Timber.d("FCM token failed: %s", task.getException());
                return;
            }
            String token = task.getResult();
            if (!token.equals(user.getRegistrationId())) {
                user.setRegistrationId(token);
            }
        });
    }

    public static final class NotificationSync {
        private NotificationSync() {
        }

        /** At start-up: the topics follow the stored switches. */
        public static void start(User user, Application application) {
            syncTopics(user, application);
        }

        /** After the user data changed (a migration): the token and the topics again. */
        public static void sync(User user, Application application) {
            register(user, application);
            syncTopics(user, application);
        }

        /** Subscribes to the topic of each switch that is on and leaves the others. */
        public static void syncTopics(User user, Application application) {
            subscribe("lottery", user.getNotificationLottery());
            subscribe("prize", user.getNotificationPrize());
            subscribe("puzzle", user.getNotificationPuzzle());
            subscribe("special_prize", user.getNotificationSpecialPrize());
            subscribe("notice", user.getNotificationNotice());
        }

        private static void subscribe(String topic, boolean on) {
            if (on) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            }
        }
    }

    public static final class Channels {
        private Channels() {
        }

        public static void create(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.push_channel_description));
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        /** Puts the current (language's) name and description on the existing channel. */
        public static void refresh(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(CHANNEL_ID) != null) {
                create(context);
            }
        }
    }
}
