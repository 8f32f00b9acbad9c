/*
 * Tests the new-ballot form's view model on its own. Each setter feeds a validator whose error
 * text is read back, and a combined flag says whether the whole form is valid. The validators
 * publish on the main looper, so every change is followed by idle() before anything is read. The
 * second test checks how the winner count is kept in range as it and the option list change.
 */
package com.bravotec.voteme.model

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.ModelIO.BallotVoteType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BallotCreateViewModelTest {
    private fun model(type: BallotVoteType): BallotCreateViewModel {
        ApplicationContext.context = ApplicationProvider.getApplicationContext()
        val vm = BallotCreateViewModel("+15550100", "key", type)
        // An empty observer keeps the combined validity value active so it follows the field
        // validators; the test reads it with !!, which needs it to be computed.
        vm.isBallotFormValidMediator.observeForever { }
        return vm
    }

    /**
     * Runs the queued main-looper tasks, where the validators' new values arrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eachFieldGivesItsMessageUntilTheFormIsValid() {
        val vm = model(BallotVoteType.RankChoice)
        idle()
        assertEquals("Fill in the title.", vm.titleValidator.error.value)
        vm.SetTitleValue("Short")
        idle()
        assertEquals("The title is too short.", vm.titleValidator.error.value)
        // A title of 129 characters is past the limit.
        vm.SetTitleValue("x".repeat(129))
        idle()
        assertEquals("The title is too long.", vm.titleValidator.error.value)
        vm.SetTitleValue("Lunch on Friday")
        idle()
        assertNull(vm.titleValidator.error.value)
        assertEquals("Fill in the description.", vm.descriptionValidator.error.value)
        vm.SetDescriptionValue("Where do we eat?")
        vm.SetRunMinutesValue(10)
        idle()
        assertEquals("The run time is too short.", vm.runMinutesValidator.error.value)
        // 43201 is one minute past 30 days (30 × 1440 = 43200), the longest predefined period.
        vm.SetRunMinutesValue(43201)
        idle()
        assertEquals("The run time is too long.", vm.runMinutesValidator.error.value)
        vm.SetRunMinutesValue(60)
        vm.SetQuestionsValue(listOf("Pizza"))
        idle()
        assertEquals("Add at least two options.", vm.questionsValidator.error.value)
        // An option made only of a blank counts as empty.
        vm.SetQuestionsValue(listOf("Pizza", " "))
        idle()
        assertEquals("An option is empty.", vm.questionsValidator.error.value)
        vm.SetQuestionsValue(listOf("Pizza", "Pizza"))
        idle()
        assertEquals("Each option must be different.", vm.questionsValidator.error.value)
        assertFalse(vm.isBallotFormValidMediator.value!!)
        vm.SetQuestionsValue(listOf("Pizza", "Sushi", "Tacos"))
        idle()
        assertTrue(vm.isBallotFormValidMediator.value!!)
    }

    @Test
    fun winnersStayBelowTheOptionCount() {
        val vm = model(BallotVoteType.RankChoice)
        vm.SetQuestionsValue(listOf("A", "B", "C"))
        idle()
        // Both values are out of range for three options; after 0 the count is held at 1.
        vm.SetReduceToWinnersValue(3)
        vm.SetReduceToWinnersValue(0)
        idle()
        assertEquals(1, vm.reduceToWinners.value)
        vm.SetReduceToWinnersValue(2)
        idle()
        // Only two options are left, so a winner count of 2 no longer fits and drops to 1.
        vm.DeleteQuestionValue(0)
        idle()
        assertEquals(1, vm.reduceToWinners.value)
    }
}
