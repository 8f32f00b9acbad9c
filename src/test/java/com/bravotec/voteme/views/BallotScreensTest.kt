package com.bravotec.voteme.views

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.core.content.IntentCompat
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso.pressBack
import com.bravotec.voteme.App
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.openBallot
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The ballot list, the new-ballot chooser, join by code or link, and the ballot info. */
@RunWith(RobolectricTestRunner::class)
class BallotScreensTest {
    @get:Rule
    val compose = appComposeRule()

    private fun join(codeOrLink: String) {
        App.start()
        typeJoin(codeOrLink)
    }

    private fun typeJoin(codeOrLink: String) {
        // onNodeWithText matches whole texts by default, so "Join" finds the button and not the
        // "Join with a code or link" entry.
        compose.waitForText("Join")
        compose.onNodeWithText("Join with a code or link").performClick()
        compose.onNodeWithText("Code or link").performTextInput(codeOrLink)
        compose.onNodeWithText("Join").performClick()
    }

    @Test
    fun aCardOfTheListOpensItsBallot() {
        val ballot = StandIn.ballot(StandIn.member("+15550300"), 2, "Team outing", listOf("Bowling", "Karting"))
        compose.openBallot(ballot)
        // StandIn.ballot gives every ballot this description, so seeing it shows that the info
        // screen opened.
        compose.waitForText("A ballot made by a test.")
        compose.onNodeWithText("Invite").assertExists()
    }

    @Test
    fun theChooserReachesTheFourCreateScreens() {
        App.start()
        compose.waitForText("Create")
        compose.onNodeWithText("Start a new ballot").performClick()
        // Each type opens its own create screen, and pressBack returns to the chooser before the
        // next type.
        listOf("Single choice", "Multiple choice", "Rank choice", "Open voting").forEach { type ->
            compose.onNodeWithText("New ballot").assertExists()
            compose.onNodeWithText(type).performClick()
            compose.waitForText("Save")
            compose.onNodeWithText(type).assertExists()
            pressBack()
        }
    }

    @Test
    fun joinByInviteCodeAddsTheBallotAndOpensIt() {
        join("AGENDA")
        compose.waitForText("Agenda of the spring meeting")
        compose.onNodeWithText("Invite").assertExists()
        assertTrue(VoteMeLocalStorage.shared().getmyballots().isNotEmpty())
    }

    @Test
    fun aWrongCodeIsRefusedWithItsMessage() {
        join("ZZZZZZ")
        // substring = true, because the text after "Error: " comes from the refusal.
        compose.waitForText("Error: ", substring = true)
        compose.onNodeWithText("Code or link").performTextInput("Z")
        compose.onNodeWithText("The link is too short").assertExists()
    }

    @Test
    fun joinByTheLinkThatInviteShares() {
        val ballot = StandIn.ballot(StandIn.member("+15550302"), 1, "Office plants", listOf("Cactus", "Fern"))
        compose.openBallot(ballot)
        compose.waitForText("Invite")
        compose.onNodeWithText("Invite").performClick()
        // Invite starts a chooser that Robolectric records instead of showing; its EXTRA_INTENT is
        // the share intent, which holds the link in EXTRA_TEXT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val link = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("https://ballots.example/b/${ballot.ballotId}", link)
        // Back from the ballot to the list; typeJoin is used here instead of join, so the app is
        // not started a second time.
        pressBack()
        typeJoin(link)
        compose.waitForText("Invite")
        compose.onNodeWithText("Office plants").assertExists()
    }

    @Test
    fun joinThenCastVoteOpensTheVoteScreen() {
        val me = StandIn.member("+15550303")
        val ballot = StandIn.ballot(me, 2, "Menu of the week", listOf("Soup", "Salad"))
        App.identity(me)
        compose.openBallot(ballot)
        compose.waitForText("Join")
        // Joining needs the identity stored above; after it, the question screen lists the options
        // and the storage marks the ballot as joined.
        compose.onNodeWithText("Join").performClick()
        compose.waitForText("Soup")
        assertTrue(VoteMeLocalStorage.shared().isJoinedBallot(ballot.ballotId))
        pressBack()
        // Once joined, the info screen offers Cast vote, which opens the vote screen with the
        // ballot type's label.
        compose.waitForText("Cast vote")
        compose.onNodeWithText("Cast vote").performClick()
        compose.waitForText("Salad")
        compose.onNodeWithText("Multiple choice").assertExists()
    }

    @Test
    fun aFinishedBallotShowsItsWinners() {
        val me = StandIn.member("+15550304")
        val ballot = StandIn.ballot(me, 1, "Club colour", listOf("Red", "Blue"), minutes = 15)
        StandIn.vote(me, ballot, "Blue")
        StandIn.server.clockAheadMillis = 16 * 60_000L
        try {
            App.identity(me)
            compose.openBallot(ballot)
            compose.waitForText("Show winners")
            compose.onNodeWithText("Show winners").performClick()
            compose.waitForText("Results")
        } finally {
            // Reset in finally so that a failure cannot leave the shared server's clock ahead for
            // other tests.
            StandIn.server.clockAheadMillis = 0
        }
    }
}
