package com.quick.quickopinionapp.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.activities.DashboardActivity;

public class NotificationChannelQuick
{
    /**
     * The same id is used to create the channel and to post. On API 26+ a notification posted to a
     * channel that does not exist is not shown.
     */
    private static String CHANNEL_ID = "quick opinion";

    private void showNotification(Context context,String title,String text)
    {
        //Intent for Dashboard activity
        Intent dashboard = new Intent(context, DashboardActivity.class);
        // NEW_TASK plus CLEAR_TASK opens the dashboard as the root of a fresh task and drops any
        // activities already in it.
        dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(context, 0, dashboard, 0);


        // The expanded view always shows the fixed bigText string, not text.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.small_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Much longer text that cannot fit one line..."))
                .setContentIntent(intent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                        // The fixed id 101 means each new notification replaces the one already
                        // showing rather than stacking.
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

// notificationId is a unique int for each notification that you must define

        notificationManager.notify(101, mBuilder.build());
    }


    private void createNotificationChannel(Context context,String message,String title) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = context.getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(title);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
