/*
 * Sends Firebase messaging intents to the app's messaging service by building the service and
 * starting it with each intent. A data message must become one notification under a fixed id on
 * the app's channel, and its tap intent must open MainActivity with the tabs named in the message.
 * A second message replaces the first. A new-token intent must end up in the stored user's row;
 * the test reads that row back from the database by polling, since the write may finish after
 * startCommand returns. Each test starts with fresh app singletons.
 */
package com.fenrevik.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.slide.FenreVikApplication;
import com.fenrevik.slide.MainActivity;
import com.fenrevik.slide.PhoneHost;
import com.fenrevik.slide.database.AppDatabase;
import com.fenrevik.slide.database.User;
import com.fenrevik.slide.fcm.FenreVikMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages through the app's own messaging service as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class BaseFcmServiceTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void freshSingletons() throws Exception {
        // Resets the app's singletons so the user, database and notifications from one test do not
        // carry into the next.
        PhoneHost.freshSingletons();
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensMainActivityWithItsTabs() {
        // The channel is created first because the check below requires the notification's channel
        // to exist.
        FcmManager.Channels.create(context);
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender")
                .putExtra("title", "New prizes")
                .putExtra("body", "Three new prizes")
                .putExtra("mainTab", "prize")
                .putExtra("subTab", "campaign");
        Robolectric.buildService(FenreVikMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // All messages use one fixed id, so a later message overwrites the earlier notification
        // instead of adding a new one.
        Notification notification = shadowOf(manager).getNotification(BaseFcmService.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals(FcmManager.CHANNEL_ID, notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("New prizes", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three new prizes", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent returns the intent wrapped by the PendingIntent without sending it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("NOTIFICATION", opened.getAction());
        assertEquals("prize", opened.getStringExtra("mainTab"));
        assertEquals("campaign", opened.getStringExtra("subTab"));
        // The message has no action extra, yet the opened intent carries "action" as an empty
        // string rather than leaving it out.
        assertEquals("", opened.getStringExtra("action"));
    }

    @Test
    public void ofTwoMessagesBeforeATapTheNotificationOpensTheSecondsTab() {
        FcmManager.Channels.create(context);
        // Two messages arrive with no tap between them; the second, "Puzzles", must replace the
        // first in both the title and the tab that a tap opens.
        for (String tab : new String[] {"prize", "Puzzles"}) {
            Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                    .putExtra("title", tab).putExtra("mainTab", tab);
            Robolectric.buildService(FenreVikMessagingService.class, message).create().startCommand(0, 1);
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(BaseFcmService.NOTIFICATION_ID);
        assertEquals("Puzzles", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Puzzles", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("mainTab"));
    }

    @Test
    public void aNewTokenIsStoredOnTheUsersRow() throws Exception {
        // The app's user, read as at the start, stores its row.
        assertNotEquals("token-1", ((FenreVikApplication) context).getUser().getRegistrationId());
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1");
        Robolectric.buildService(FenreVikMessagingService.class, token).create().startCommand(0, 1);

        // getLatestUser is a suspend function; runBlocking with an empty context calls it from
        // Java, and the lambda passes the continuation through.
        AppDatabase db = AppDatabase.Companion.getInstance(context);
        String stored = null;
        // Up to 200 reads 20 ms apart, about 4 s, stopping as soon as the row holds the new token.
        for (int i = 0; i < 200 && !"token-1".equals(stored); i++) {
            Thread.sleep(20);
            User user = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> db.getUserDao().getLatestUser(cont));
            stored = user.getRegistrationId();
        }
        assertEquals("token-1", stored);
    }
}
