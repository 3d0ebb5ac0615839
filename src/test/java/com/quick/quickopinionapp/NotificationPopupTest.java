/*
 * Checks that one call to NotificationPopup.addNotification registers a default-importance channel
 * with the expected name and description. It also checks that exactly one notification is posted
 * on that channel.
 */
package com.quick.quickopinionapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPopupTest {

    @Test
    public void addNotificationRegistersItsChannelAndPostsOnIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationPopup.INSTANCE.addNotification(app);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is looked up by the channel_name string, so that resource serves as the
        // channel id.
        NotificationChannel channel = manager.getNotificationChannel(app.getString(R.string.channel_name));
        assertEquals("Quick Opinion updates", channel.getName().toString());
        assertEquals("Terms and Conditions", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        // The shadow's size() counts posted notifications, so one call must post exactly one.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(channel.getId(), shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }
}
