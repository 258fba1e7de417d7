/*
 * Firebase messaging service base that turns each incoming data message into a system
 * notification. onMessageReceived reads the title, body and four routing values from the data map,
 * and sendNotification builds a notification whose tap opens the subclass's target activity with
 * those values as extras. Because the notification id and request code are fixed, a new message
 * replaces the shown notification and updates the waiting pending intent. New tokens go to the
 * subclass through setRegistrationId and are also handed to Adjust.
 */
package com.fenrevik.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import util.MapUtils;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenrevik.R;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public abstract class BaseFcmService extends FirebaseMessagingService {
    /**
     * One fixed id for every notification, so notify replaces any still shown instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Fixed request code, so every message's pending intent matches the same one.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * 通知アイコンを取得
     */
    private int getNotificationIcon() {
        // From Lollipop on the small icon is ic_notification; older versions reuse the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification : R.drawable.ic_launcher;
    }

    /**
     * Subclass names the activity that a notification tap opens.
     */
    protected abstract Class<?> getTargetClass();

    /**
     * プッシュ通知の送信
     */
    private void sendNotification(Class<?> clsActivity, String title, String body, String mainTab, String subTab, String action, String keyForAction) {
        Intent intent = new Intent(this, clsActivity);
        // If the target activity is already in the task, the activities above it are closed before
        // it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target activity gets this fixed action plus the routing values from the message as
        // extras.
        intent.setAction("NOTIFICATION");
        intent.putExtra("mainTab", mainTab);
        intent.putExtra("subTab", subTab);
        intent.putExtra("action", action);
        intent.putExtra("keyForAction", keyForAction);
        // ONE_SHOT lets this intent be sent only once. IMMUTABLE keeps its extras from being
        // changed by the receiver. UPDATE_CURRENT puts this message's extras in a pending intent
        // still waiting from an earlier message (same request code).
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android 8.0 and later the notification is posted on the channel with this id.
        String channelId = "channel_id";

        // Tapping dismisses the notification (auto-cancel) and fires the pending intent;
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.drawable.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Priority sets how prominently the notification shows before channels existed; from
            // 8.0 the channel's importance applies instead.
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        NotificationManager manager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case the message is dropped without a
        // notification.
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    //メッセージ受信イベント
    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        // タイトルとメッセージを取り出す
        String title = remoteMessage.getData().get("title");
        // Only the data map is read, so a message's notification block is ignored; title and body
        // come straight from get and are null when absent, while the other four go through
        // MapUtils.getString.
        String body = remoteMessage.getData().get("body");
        String mainTab = MapUtils.getString(remoteMessage.getData(), "mainTab");
        String subTab = MapUtils.getString(remoteMessage.getData(), "subTab");
        String action = MapUtils.getString(remoteMessage.getData(), "action");
        String keyForAction = MapUtils.getString(remoteMessage.getData(), "keyForAction");

        Timber.d("From:%s title:%s body:%s", remoteMessage.getFrom(), title, body);

        // プッシュ通知を送信
        sendNotification(getTargetClass(), title, body, mainTab, subTab, action, keyForAction);
    }

    //初回のtoken取得・token更新時イベント
    @Override
    public void onNewToken(@NonNull String string) {
        Timber.d("Refreshed token: %s" , string);

        // The subclass gets the token first, then Adjust receives the same value.
        setRegistrationId(string);

        // adjust
        Adjust.setPushToken(string, getApplicationContext());
    }

    /**
     * Receives every new or refreshed token from onNewToken.
     */
    protected abstract void setRegistrationId(String registrationId);
}
