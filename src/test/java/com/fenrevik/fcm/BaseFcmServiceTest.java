package com.fenrevik.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFcmServiceTest {

    /** The app's subclass opens MainActivity; this one opens a test activity the same way. */
    public static class TargetActivity extends Activity {
    }

    public static class Service extends BaseFcmService {
        @Override
        protected Class<?> getTargetClass() {
            return TargetActivity.class;
        }

        @Override
        protected void setRegistrationId(String registrationId) {
        }
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensTheTargetWithItsTabs() {
        Context context = ApplicationProvider.getApplicationContext();
        FcmManager.Channels.create(context);
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender")
                .putExtra("title", "New prizes")
                .putExtra("body", "Three new prizes")
                .putExtra("mainTab", "prize")
                .putExtra("subTab", "campaign");
        Robolectric.buildService(Service.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(BaseFcmService.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals(FcmManager.CHANNEL_ID, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("New prizes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three new prizes", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TargetActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("NOTIFICATION", opened.getAction());
        assertEquals("prize", opened.getStringExtra("mainTab"));
        assertEquals("campaign", opened.getStringExtra("subTab"));
        assertEquals("", opened.getStringExtra("action"));
    }
}
