package com.bravotec.voteme.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import com.bravotec.voteme.App
import com.bravotec.voteme.MainActivity
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.waitForText
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push tokens and messages, the notification's extra and the deep link. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val compose = appComposeRule()

    @Test
    fun aNewTokenReachesTheServerWhenAnIdentityIsStored() {
        val me = StandIn.member("+15550800")
        // The identity is stored before onNewToken, so the service has an identity to send the
        // token with.
        App.identity(me)
        Robolectric.setupService(VoteMeMessagingService::class.java).onNewToken("token-800")
        compose.waitUntil(10_000) { StandIn.server.pushToken(me.phoneNumber) == "token-800" }
    }

    @Test
    fun aMessageAboutABallotNotifiesAndItsTapOpensTheBallot() {
        val ballot = StandIn.ballot(StandIn.member("+15550801"), 1, "Parking spots", listOf("North", "South"))
        // Only the ballotId data entry is set, and the notification and its tap come from that.
        val message = RemoteMessage.Builder("voteme@fcm").addData("ballotId", ballot.ballotId).build()
        Robolectric.setupService(VoteMeMessagingService::class.java).onMessageReceived(message)

        val manager = App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        // The PendingIntent's saved intent is what a tap would start, so it is used as the launch
        // intent below.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ballot.ballotId, tap.getStringExtra("ballotId"))
        val scenario = App.start(tap)
        compose.waitForText("Parking spots")
        compose.onNodeWithText("Invite").assertExists()

        // Back on the list, a turn of the phone keeps the list: the extra opens the ballot once.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Ballots")
        scenario.recreate()
        compose.waitForText("Ballots")
        compose.onNodeWithText("Invite").assertDoesNotExist()
    }

    @Test
    fun theDeepLinkOpensTheBallot() {
        val ballot = StandIn.ballot(StandIn.member("+15550802"), 1, "Coffee brand", listOf("Dark", "Mild"))
        // setClass makes the view intent explicit, so MainActivity receives it directly; the link
        // ends with the ballot id.
        App.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://ballots.example/b/${ballot.ballotId}")).setClass(App.context, MainActivity::class.java))
        compose.waitForText("Coffee brand")
        compose.onNodeWithText("Invite").assertExists()
    }
}
