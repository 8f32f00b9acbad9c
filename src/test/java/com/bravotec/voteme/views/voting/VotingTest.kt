/*
 * Casts votes through the ballot screens under Robolectric and reads the stored answers back
 * through BallotsRepository. castVote prepares one joined member and opens the ballot up to its
 * vote screen. tally then fetches the answers and keys them by option text, so each test compares
 * a readable map. Every test registers a different phone number. inDialog tells a dialog's buttons
 * apart from screen buttons with the same text. The last test also searches the activity's views
 * for the PDFView that previews the attachment.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bravotec.voteme.App
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.openBallot
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.waitForText
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Voting in each type of ballot, and the attachment preview, from the ballot's info. */
@RunWith(RobolectricTestRunner::class)
class VotingTest {
    @get:Rule
    val compose = appComposeRule()

    /** A joined member on the device opens the ballot's vote screen with Cast vote. */
    private fun castVote(me: DeviceActivationOutput, ballot: BallotInfoOutput, onInfo: () -> Unit = {}) = run {
        // Joining, setting the identity and listing the ballot as joined all come before
        // openBallot. onInfo runs while the info screen shows Cast vote, before that button is
        // clicked. The scenario from openBallot is returned for later onActivity calls.
        StandIn.join(me, ballot)
        App.identity(me)
        VoteMeLocalStorage.shared().addToMyJoinedBallots(ballot.ballotId)
        val scenario = compose.openBallot(ballot)
        compose.waitForText("Cast vote")
        onInfo()
        compose.onNodeWithText("Cast vote").performClick()
        scenario
    }

    private fun tally(me: DeviceActivationOutput, ballot: BallotInfoOutput): Map<String, Int> {
        // StandIn.call runs getAnswers with its callback. The first element of its result must be
        // non-null, or the !! fails the test.
        val answers = StandIn.call<StoreAnswersOutput> { BallotsRepository().getAnswers(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // Answers arrive keyed by question id, and each id is replaced by its question's content,
        // e.g. {id=1} becomes {Sushi=1}. An id with no matching question throws
        // NoSuchElementException.
        return answers.answers.mapKeys { (id, _) -> answers.questions.first { it.id == id }.content }
    }

    /**
     * OK and Discard appear both on the screen and in a dialog, so the match is limited to
     * clickable nodes that have a dialog ancestor.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog()))

    @Test
    fun aSingleChoiceVoteKeepsOneAndReachesTheTally() {
        val me = StandIn.member("+15550600")
        val ballot = StandIn.ballot(me, 1, "Lunch place", listOf("Pizza", "Sushi"))
        castVote(me, ballot)
        compose.waitForText("Sushi")
        // Submit starts disabled until an option is picked.
        compose.onNodeWithText("Submit").assertIsNotEnabled()
        // Picking Pizza and then Sushi leaves only Sushi chosen, which the tally confirms as Pizza
        // 0 and Sushi 1.
        compose.onNodeWithText("Pizza").performClick()
        compose.onNodeWithText("Sushi").performClick()
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("OK")
        inDialog("OK").performClick()
        assertEquals(mapOf("Pizza" to 0, "Sushi" to 1), tally(me, ballot))
    }

    @Test
    fun aMultipleChoiceVoteForTwoOptionsThenDiscard() {
        val me = StandIn.member("+15550601")
        val ballot = StandIn.ballot(me, 2, "Snacks", listOf("Chips", "Nuts", "Fruit"))
        castVote(me, ballot)
        compose.waitForText("Fruit")
        compose.onNodeWithText("Chips").performClick()
        compose.onNodeWithText("Fruit").performClick()
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("OK")
        // The tally is read while the OK dialog is still open, so the vote is already stored when
        // that dialog appears.
        assertEquals(mapOf("Chips" to 1, "Nuts" to 0, "Fruit" to 1), tally(me, ballot))
        inDialog("OK").performClick()

        // The first confirmation is cancelled, which must leave no dialog on screen. Discard is
        // then clicked again and confirmed.
        compose.onNodeWithText("Discard").performClick()
        inDialog("Cancel").performClick()
        compose.onNode(isDialog()).assertDoesNotExist()
        compose.onNodeWithText("Discard").performClick()
        inDialog("Discard").performClick()
        // The count is polled rather than asserted once: the wait ends when the counts of all
        // options add up to zero.
        compose.waitUntil(10_000) { tally(me, ballot).values.sum() == 0 }
    }

    @Test
    fun aRankChoiceOrderAfterMovingOneUpAndOneDown() {
        val me = StandIn.member("+15550602")
        val ballot = StandIn.ballot(me, 3, "Talk order", listOf("Alpha", "Beta", "Gamma"))
        castVote(me, ballot)
        compose.waitForText("Gamma")
        // Sorts the three texts by the top edge of their bounds in the root, giving the on-screen
        // order from top to bottom.
        fun order() = listOf("Alpha", "Beta", "Gamma").sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        val (first, _, last) = order()
        // With on-screen order X, Y, Z, Up on the last row gives X, Z, Y, and Down on the first
        // row then gives Z, X, Y. The old last row is now first and the old first row is second.
        compose.onAllNodesWithContentDescription("Up").onLast().performClick()
        compose.onAllNodesWithContentDescription("Down").onFirst().performClick()
        compose.waitUntil(5_000) { order().first() == last }
        assertEquals(first, order()[1])
        compose.onNodeWithText("Submit").performClick()
        compose.waitForText("Submitted")
        // The expected map holds the top-ranked option alone, with one vote.
        assertEquals(mapOf(last to 1), tally(me, ballot))
    }

    @Test
    fun anOpenVoteForTwoMembersShowsTheCount() {
        val me = StandIn.member("+15550603")
        // This ballot has no options and 2 winners, and the two members joined next are the people
        // voted for.
        val ballot = StandIn.ballot(me, 0, "Best colleague", emptyList(), winners = 2)
        StandIn.join(StandIn.member("+15550604", "Bob", "Stone"), ballot)
        StandIn.join(StandIn.member("+15550605", "Cy", "Young"), ballot)
        castVote(me, ballot)
        compose.waitForText("Young")
        compose.onNodeWithText("Stone").performClick()
        compose.onNodeWithText("Young").performClick()
        // The button label carries the number of people picked, 2.
        compose.onNodeWithText("Submit (2)").performClick()
        compose.waitForText("2 votes counted.")
    }

    @Test
    fun aBallotWithABannerIsVotedOnAndItsAttachmentOpensInThePreview() {
        val me = StandIn.member("+15550606")
        // The ballot comes from getBallot("AGENDA") instead of StandIn.ballot, and its banner and
        // attachment are what this test checks.
        val agenda = StandIn.call<BallotInfoOutput> { BallotsRepository().getBallot("AGENDA", it) }.first!!
        val scenario = castVote(me, agenda) {
            // The banner (120x40) shows at its own proportions, so the buttons stay on the screen.
            compose.waitUntil(10_000) { compose.onNodeWithContentDescription("Ballot banner").fetchSemanticsNode().size.let { it.width == 3 * it.height } }
        }
        compose.waitForText("Attachment 1")
        compose.onNodeWithText("Attachment 1").performClick()
        compose.waitForText("Document")
        // Polls until the preview's PDFView holds as many bytes as agenda.pdf, a path read
        // relative to the working directory. bytes stays 0 while no PDFView or document is found.
        compose.waitUntil(10_000) {
            var bytes = 0
            scenario.onActivity { a -> bytes = findPdfView(a.window.decorView)?.documentBytes?.size ?: 0 }
            bytes == File("stubs/server/seed/agenda.pdf").length().toInt()
        }
    }

    /**
     * Searches the view tree depth-first, trying each ViewGroup's children in index order, and
     * returns the first PDFView met or null.
     */
    private fun findPdfView(view: android.view.View): PDFView? = when (view) {
        is PDFView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPdfView(view.getChildAt(it)) }
        else -> null
    }
}
