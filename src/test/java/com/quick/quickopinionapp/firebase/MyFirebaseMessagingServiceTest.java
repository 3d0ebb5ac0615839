/*
 * Feeds hand-built RemoteMessages to the messaging service's onMessageReceived under Robolectric
 * and checks what reaches the NotificationManager shadow. A data-only message and a notification
 * with a title but no body must post nothing. A message with both a title and a body must post one
 * notification on the test_project_invite channel, which the service must also create, and tapping
 * it must target DashboardActivity.
 */
package com.quick.quickopinionapp.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quick.quickopinionapp.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. The gcm.n. keys fill the notification part that RemoteMessage.getNotification()
     * reads.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    @Test
    public void notificationWithBodyPostsOneThatOpensTheDashboard() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        service.onMessageReceived(message("survey", "7"));
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "No body"));
        // A count of zero after both calls shows that neither the data-only message nor the
        // bodiless notification posted anything.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "New survey", "gcm.n.body", "Earn 50 points"));
        // Looks the notification up by id 0 with no tag, so the service must post it under that
        // id.
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("test_project_invite", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("test_project_invite"));
        assertEquals("New survey", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Earn 50 points", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content PendingIntent's saved Intent is read through its shadow.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
