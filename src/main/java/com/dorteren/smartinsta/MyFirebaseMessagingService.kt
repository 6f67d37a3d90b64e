/*
 * Receives push messages and turns them into a system notification. Incoming data goes into
 * companion fields: a data payload may set messageLink and always enqueues a MyWorker run, while a
 * notification payload sets the title and body and starts a Glide bitmap load with an
 * ImageLoadListener. showNotification reads those same fields, so it reflects whichever message
 * last wrote them. It opens the link if one was given and the splash screen otherwise.
 */
package com.dorteren.smartinsta

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.icons.ImageLoadListener
import com.dorteren.smartinsta.Activity.SplashActivity
import com.bumptech.glide.Glide
import com.follownix.social.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Cleared for every message so that a link from an earlier message is not reused when this
        // one carries none.
        messageLink = ""
        MyApplication.logDebug(MyFirebaseMessagingService::class.java, "From: " + remoteMessage.from)
        if (remoteMessage.data.isNotEmpty()) {
            MyApplication.logDebug(
                MyFirebaseMessagingService::class.java,
                "Message data payload: " + remoteMessage.data
            )
            // Only the link key is read from the data here.
            if (remoteMessage.data.containsKey("link")) {
                messageLink = remoteMessage.data["link"].toString()
            }
            val request: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(MyWorker::class.java).build()
            WorkManager.getInstance(this).beginWith(request).enqueue()
        }
        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            // toString turns a missing title or body into the text "null" rather than leaving it
            // empty.
            notificationTitle = notification.title.toString()
            notificationBody = notification.body.toString()
            val messageIcon = notification.imageUrl.toString()
            MyApplication.logDebug(MyFirebaseMessagingService::class.java, "messageIcon: $messageIcon")
            // A missing image URL is likewise passed as the string "null"; submit loads
            // asynchronously and the returned future is not kept, so the result reaches only the
            // listener.
            Glide.with(this).asBitmap().load(messageIcon).listener(ImageLoadListener(this))
                .submit()
        }
    }

    override fun onNewToken(token: String) {
        MyApplication.logDebug(MyFirebaseMessagingService::class.java, "Refreshed token: $token")
        MyApplication.logDebug(
            MyFirebaseMessagingService::class.java,
            "sendRegistrationTokenToServer($token)"
        )
    }

    companion object {
        var notificationTitle: String = ""
        var notificationBody: String = ""
        var messageLink: String = ""

        @JvmStatic
        fun showNotification(service: MyFirebaseMessagingService, bitmap: Bitmap?) {
            MyApplication.logDebug(MyFirebaseMessagingService::class.java, "messageLink: $messageLink")
            val intent: Intent
            val flag: Int
            // A non-empty link opens in whatever app handles it, as a new task with the previous
            // task cleared; otherwise the splash activity is brought up with activities above it
            // cleared.
            if (messageLink != "" && messageLink != null) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(messageLink))
                flag = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                intent = Intent(service, SplashActivity::class.java)
                flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            intent.addFlags(flag)
            // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable for a single
            // launch only.
            val pendingIntent = PendingIntent.getActivity(
                service, 0, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder =
                NotificationCompat.Builder(service, "app_notification")
            notificationBuilder.setSmallIcon(R.drawable.applogo)
                .setContentTitle(notificationTitle).setContentText(notificationBody)
                .setAutoCancel(true).setSound(defaultSoundUri).setLargeIcon(bitmap)
                .setContentIntent(pendingIntent)
            val notificationManager =
                service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist only from Android 8 onward; the builder's channel id must match the
            // id created here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "app_notification",
                        "App Notification", NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }
}
