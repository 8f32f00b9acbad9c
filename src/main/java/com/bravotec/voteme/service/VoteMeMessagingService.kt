package com.bravotec.voteme.service

import android.util.Log
import com.bravotec.voteme.ModelIO.DeviceRegisterPushNotificationOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class VoteMeMessagingService : FirebaseMessagingService() {

    private var repository = BallotsRepository()

    companion object {
        private const val TAG = "VoteMeMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
        }
        // Runs for every incoming message, whether it has data, a notification or neither.
        processMessage(remoteMessage)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
        }
    }

    fun processMessage(remoteMessage: RemoteMessage) {
        if (!remoteMessage.data.containsKey("ballotId")) {
            val ballotIdString = remoteMessage.data["ballotId"]


        }
    }
    /**
     * Runs whenever the messaging token changes, so the server always holds the current token.
     */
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
            // A token is sent only if a phone number and activation key are already stored. A
            // token that arrives before activation is not sent from here.
            if (phoneNumber != "" && activationKey != "") {
                repository.registerPushNotification(phoneNumber, activationKey, token) { output: DeviceRegisterPushNotificationOutput?, e: Exception? -> }
            }
        }

        Log.d(TAG, "sendRegistrationTokenToServer()")

    }
}
