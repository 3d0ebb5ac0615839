package com.quick.quickopinionapp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quick.quickopinionapp.activities.MainActivity

object NotificationPopup {
    fun addNotification(context : Context) {
        // On API 26 and above the channel is registered first; the notification is posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val descriptionText = context.getString(R.string.terms_and_condition)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel id and its visible name both come from R.string.channel_name.
            val channel = NotificationChannel(context.getString(R.string.channel_name), name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system.
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
             // Below API 26 the channel id is ignored.
             val notificationBuilder = NotificationCompat.Builder(context, context.getString(R.string.channel_name))
                .setSmallIcon(R.drawable.small_logo)
                .setContentTitle("Notifications Example")
                 .setContentText("This is a notification message")
                .setAutoCancel(true)
                 .setPriority(NotificationCompat.PRIORITY_DEFAULT) // set priority of notification

            // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
            // stacking another copy on top.
            val notificationIntent = Intent(context, MainActivity::class.java)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // putting message info as a string to the notification Intent
            val message = "This is a notification message"
            notificationIntent.putExtra("message", message)

            // using the FLAG_UPDATE_CURRENT flag will make sure that
// the most recent message is displayed (in case of updating)
            val pendingIntent = PendingIntent.getActivity(
                context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.setContentIntent(pendingIntent)

            // to post your notification to the notification bar with a notification ID
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id 0 makes each call replace the earlier notification instead of adding
            // another.
            notificationManager.notify(0, notificationBuilder.build())
    }


}
