package com.bravotec.voteme.views.create

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso.pressBack
import com.bravotec.voteme.App
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Creating ballots of each type and picking the run time, from the ballot list. */
@RunWith(RobolectricTestRunner::class)
class CreateBallotTest {
    @get:Rule
    val compose = appComposeRule()

    private val repository = BallotsRepository()

    private fun newBallot(phone: String, type: String, title: String) = StandIn.member(phone).also { me ->
        App.identity(me)
        App.start()
        compose.waitForText("Create")
        compose.onNodeWithText("Start a new ballot").performClick()
        compose.onNodeWithText(type).performClick()
        compose.waitForText("Save")
        // The form's text fields: the title first, the description last.
        compose.onAllNodes(hasSetTextAction()).onLast().performScrollTo().performTextInput("What do we choose this time?")
        // An empty title is left untouched, so the form keeps its title error.
        if (title.isNotEmpty()) compose.onAllNodes(hasSetTextAction()).onFirst().performScrollTo().performTextInput(title)
    }

    /** Saves, waits for the info screen, and gives the ballot as the stand-in holds it. */
    private fun save(): BallotInfoOutput {
        // The set difference after saving gives the new id, and single() fails if saving added no
        // ballot or more than one.
        val before = VoteMeLocalStorage.shared().getmyballots()
        compose.onNodeWithText("Save").performClick()
        // The Invite button marks the info screen, which appears once the save has answered.
        compose.waitForText("Invite")
        val id = (VoteMeLocalStorage.shared().getmyballots() - before).single()
        // Read back from the server rather than the form, so the test checks what was actually
        // stored.
        return StandIn.call<BallotInfoOutput> { repository.getBallot(id, it) }.first!!
    }

    @Test
    fun aSingleChoiceBallotWithThreeOptionsAndItsRunTime() {
        val me = newBallot("+15550500", "Single choice", "Where to eat on Friday")
        // Deleting the last option and adding one leaves a new empty field for the third option.
        compose.onAllNodesWithContentDescription("Delete option").onLast().performScrollTo().performClick()
        compose.onNodeWithText("Add option").performScrollTo().performClick()
        compose.onNodeWithText("No").performTextReplacement("Sushi")
        // Title and description are filled, so the only empty text field left is the option just
        // added.
        compose.onNode(hasSetTextAction() and hasText("")).performTextInput("Tacos")
        // The form shows the current run time; clicking it opens the predefined periods, and
        // picking one returns to the form.
        compose.onNodeWithText("30 minutes").performScrollTo().performClick()
        compose.waitForText("1 day")
        compose.onNodeWithText("1 day").performClick()
        compose.waitForText("Save")
        compose.onNodeWithText("1 day").assertExists()
        compose.onNodeWithText("Yes").performTextReplacement("Pizza")
        val ballot = save()

        assertEquals(1, ballot.votingType)
        // 24 × 60 × 60,000 ms = 86,400,000 ms, one day between creation and closing.
        assertEquals(24 * 60 * 60_000L, ballot.closingTimeAt.time - ballot.createdAt.time)
        val questions = StandIn.call<BallotQuestionsOutput> { repository.getQuestions(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // Options keep the form's order: the two renamed ones first, then the added one.
        assertEquals(listOf("Pizza", "Sushi", "Tacos"), questions.questions.map { it.content })
        pressBack()
        compose.waitForText("Where to eat on Friday")
    }

    @Test
    fun aRankChoiceBallotWithTwoWinners() {
        val me = newBallot("+15550501", "Rank choice", "Order of the talks")
        // The More button raises the winner count, here to two.
        compose.onNodeWithContentDescription("More").performScrollTo().performClick()
        val ballot = save()
        assertEquals(3, ballot.votingType)
        // The form's default option texts are used as choices, ranked in the order given.
        StandIn.vote(me, ballot, "Option 1", "Option 2", "Option 3")
        val tally = StandIn.call<StoreAnswersOutput> { repository.getAnswers(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // The tally has two entries after the two-winner setting.
        assertEquals(2, tally.answers.size)
    }

    @Test
    fun anOpenVotingBallot() {
        newBallot("+15550502", "Open voting", "Member of the month")
        compose.onNodeWithText("Open voting").assertExists()
        assertEquals(0, save().votingType)
    }

    @Test
    fun saveStaysRefusedWhileTheTitleIsEmpty() {
        newBallot("+15550503", "Multiple choice", "")
        compose.onNodeWithText("Fill in the title.").assertExists()
        // Save stays disabled while the title validator shows its message.
        compose.onNodeWithText("Save").assertIsNotEnabled()
    }
}
