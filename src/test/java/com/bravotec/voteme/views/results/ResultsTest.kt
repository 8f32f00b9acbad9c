package com.bravotec.voteme.views.results

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.bravotec.voteme.App
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.openBallot
import com.bravotec.voteme.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The results of each type of finished ballot, from its info (Show winners). */
@RunWith(RobolectricTestRunner::class)
class ResultsTest {
    @get:Rule
    val compose = appComposeRule()

    @After
    fun clockBack() {
        StandIn.server.clockAheadMillis = 0
    }

    /** Closes the ballot on the stand-in, and opens its results from the info screen. */
    private fun showWinners(me: DeviceActivationOutput, ballot: BallotInfoOutput, resultsTitle: String) {
        // 16 minutes is one minute past the 15-minute run these tests give their ballots.
        StandIn.server.clockAheadMillis = 16 * 60_000L
        App.identity(me)
        compose.openBallot(ballot)
        compose.waitForText("Show winners")
        compose.onNodeWithText("Show winners").performClick()
        compose.waitForText(resultsTitle)
    }

    @Test
    fun theCountsOfASingleChoiceBallot() {
        val me = StandIn.member("+15550700")
        val ballot = StandIn.ballot(me, 1, "Fruit of the year", listOf("Apple", "Mango"), minutes = 15)
        StandIn.vote(me, ballot, "Mango")
        StandIn.vote(StandIn.member("+15550701"), ballot, "Mango")
        StandIn.vote(StandIn.member("+15550702"), ballot, "Apple")
        showWinners(me, ballot, "Results")
        compose.waitForText("Mango")
        // Mango has two votes and Apple one; the voted count is 3.
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Voted").assertExists()
        compose.onNodeWithText("3").assertExists()
    }

    @Test
    fun aRankChoiceBallotMarksTheEliminatedOptions() {
        val me = StandIn.member("+15550703")
        val ballot = StandIn.ballot(me, 3, "Next city", listOf("Oslo", "Rome", "Lima"), minutes = 15)
        // The first choices are Oslo 2, Rome 1, Lima 0.
        StandIn.vote(me, ballot, "Oslo", "Rome", "Lima")
        StandIn.vote(StandIn.member("+15550704"), ballot, "Rome", "Oslo", "Lima")
        StandIn.vote(StandIn.member("+15550705"), ballot, "Oslo", "Lima", "Rome")
        showWinners(me, ballot, "Results")
        compose.waitForText("Lima")
        // Lima goes first, then Rome; their ballots pass to Oslo, which ends with all 3 votes.
        assertEquals(2, compose.onAllNodesWithText("Eliminated").fetchSemanticsNodes().size)
        assertEquals(2, compose.onAllNodesWithText("3").fetchSemanticsNodes().size)
    }

    @Test
    fun anOpenBallotShowsItsWinnerAndListWithNoPurchase() {
        val me = StandIn.member("+15550706")
        val bob = StandIn.member("+15550707", "Bob", "Stone")
        val cy = StandIn.member("+15550708", "Cy", "Young")
        val ballot = StandIn.ballot(me, 0, "Helper of the month", emptyList(), minutes = 15, winners = 2)
        listOf(me, bob, cy).forEach { StandIn.join(it, ballot) }
        // Votes here name members by memberId; vote passes these ids through unchanged because no
        // option text matches them.
        StandIn.vote(me, ballot, bob.memberId)
        StandIn.vote(cy, ballot, bob.memberId)
        StandIn.vote(bob, ballot, cy.memberId)
        // The second member gets 2 votes and the third 1; with winners = 2 the screen shows the
        // top two.
        showWinners(me, ballot, "Winners")
        compose.waitForText("Bob Stone")
        compose.onNodeWithText("Winner").assertExists()
        compose.onNodeWithText("Top 2").assertExists()
        compose.onNodeWithText("Young", substring = true).assertExists()
        // With three members the whole list fits, so there is no link to see more.
        compose.onNodeWithText("See more of the list").assertDoesNotExist()
    }

    @Test
    fun aRefusalShowsTheErrorViewWithItsRetry() {
        val me = StandIn.member("+15550709")
        val ballot = StandIn.ballot(me, 2, "Team sport", listOf("Golf", "Polo"), minutes = 15)
        StandIn.vote(me, ballot, "Golf")
        App.identity(me)
        // Registering and activating the same phone again replaces the key the app stored, so the
        // results call is refused with Wrong credentials.
        StandIn.member("+15550709")
        showWinners(me, ballot, "Wrong credentials")
        // The stand-in answers one call at a time: while the test holds it, the new load shows.
        synchronized(StandIn.server) {
            // A downward swipe from 20% to 90% of the scrollable node's height starts a reload,
            // whose loading text stays on screen while the lock is held.
            compose.onNode(hasScrollAction()).performTouchInput { swipeDown(startY = height * 0.2f, endY = height * 0.9f) }
            compose.waitForText("Loading the results", substring = true)
        }
        // Once the lock is released, the reload is answered with the same refusal.
        compose.waitForText("Wrong credentials")
    }
}
