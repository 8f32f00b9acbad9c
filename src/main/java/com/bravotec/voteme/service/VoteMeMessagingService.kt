/*
 * Handles Firebase Cloud Messaging events for the app. Each incoming message with a "ballotId"
 * data entry becomes a system notification, and tapping it opens MainActivity on that ballot;
 * other messages show nothing. When Firebase issues a new token, the service sends it to the
 * repository, but only once both a phone number and an activation key are in local storage.
 * onCreate sets the shared application context first, because that storage lookup depends on it.
 */
package com.bravotec.voteme.service

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.MainActivity
import com.bravotec.voteme.R
import com.bravotec.voteme.ModelIO.DeviceRegisterPushNotificationOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class VoteMeMessagingService : FirebaseMessagingService() {

    private var repository = BallotsRepository()

    companion object {
        private const val TAG = "VoteMeMessagingService"
        private const val CHANNEL_ID = "ballots"
    }

    /**
     * The service can start without MainActivity, so it sets the context that
     * VoteMeLocalStorage reads.
     */
    override fun onCreate() {
        super.onCreate()
        ApplicationContext.context = applicationContext
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
        }
        processMessage(remoteMessage)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
        }
    }

    fun processMessage(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.containsKey("ballotId")) {
            // containsKey has just succeeded, so this lookup yields a value.
            val ballotIdString = remoteMessage.data["ballotId"]!!
            showBallotNotification(ballotIdString, remoteMessage)
        }
    }

    /**
     * Tapping the notification starts MainActivity with the "ballotId" extra, which opens that
     * ballot's info.
     */
    private fun showBallotNotification(ballotId: String, remoteMessage: RemoteMessage) {
        val manager = NotificationManagerCompat.from(this)
        // On Android 8 and later, a notification needs its channel to exist. Creating one again
        // with the same id keeps the existing channel, so repeating this on every message is
        // harmless.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.ballots_fragment_title)).build()
        )
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("ballotId", ballotId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The ballot id's hash is the request code, so each ballot gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
        val pendingIntent = PendingIntent.getActivity(
            this, ballotId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Without a notification title, the app name is shown. A null body leaves the text line
        // empty.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vote_up)
            .setContentTitle(remoteMessage.notification?.title ?: getString(R.string.app_name))
            .setContentText(remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        try {
            // The same hash serves as the notification id, so a repeat message for one ballot
            // replaces its earlier notification instead of stacking.
            manager.notify(ballotId.hashCode(), notification)
        } catch (e: SecurityException) {
            // Thrown when the user has not granted the notification permission. It is logged, not
            // rethrown, so the service keeps running.
            Log.w(TAG, "Notifications are not permitted", e)
        }
    }
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // FCM registration token to your app server.
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        if (token != null){
            val phoneNumber = VoteMeLocalStorage.shared().getPhoneNumber()
            val activationKey = VoteMeLocalStorage.shared().getActivationKey()
            // Empty values mean the device has not been activated yet. In that case the token is
            // not sent.
            if (phoneNumber != "" && activationKey != "") {
                repository.registerPushNotification(phoneNumber, activationKey, token) { output: DeviceRegisterPushNotificationOutput?, e: Exception? -> }
            }
        }

        Log.d(TAG, "sendRegistrationTokenToServer()")

    }
}
