/*
 * Turns each incoming push message that carries a notification body into a system notification
 * that opens the dashboard when tapped. onMessageReceived skips messages with no notification
 * payload or no body, then passes the body and the title to sendNotification. sendNotification
 * builds the tap intent and the notification, creates the channel on Android 8 and later, and
 * posts it. The title may be null.
 */
package com.quick.quickopinionapp.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.activities.DashboardActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Data-only messages, and notifications whose body is null, post nothing.
        if (remoteMessage.notification != null) {
            if (remoteMessage.notification!!.body != null) {
                sendNotification(remoteMessage.notification!!.body!!, remoteMessage.notification!!.title)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    private fun sendNotification(messageBody: String, title: String?) {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is reused for
        // every notification.
        val pendingIntent = PendingIntent.getActivity(this, 0,
            intent, PendingIntent.FLAG_ONE_SHOT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // This channel id must match the id of the channel created below, or Android 8 and later
        // will not show the notification.
        val notificationBuilder = NotificationCompat.Builder(this, "test_project_invite")
            .setSmallIcon(R.drawable.small_logo)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "test_project_invite",
                "Channel human readable title", NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel that already exists with this id does not add a second channel.
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 means each new notification replaces the one still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
