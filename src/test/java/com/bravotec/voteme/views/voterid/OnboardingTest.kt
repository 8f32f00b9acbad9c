/*
 * Drives the app's onboarding and voter ID screens with Compose test rules under Robolectric, and
 * checks what each flow leaves in VoteMeLocalStorage. Each UI test starts the app with App.start.
 * The scenario it returns goes to deliverPicture right after the library or camera button is
 * clicked. openProfile and nameAndPhone must run in that order: the first leaves the home screen
 * for the flow, and the second fills the form behind Start. The last test calls processFaceList
 * directly, with no screen involved.
 */
package com.bravotec.voteme.views.voterid

import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.bravotec.voteme.App
import com.bravotec.voteme.StandIn
import com.bravotec.voteme.appComposeRule
import com.bravotec.voteme.deliverPicture
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.utils.VoteMeLocalStorage
import com.bravotec.voteme.utils.processFaceList
import com.bravotec.voteme.waitForText
import com.google.mlkit.vision.face.Face
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Onboarding from Welcome to the voter ID card, and the card's selfie change. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule
    val compose = appComposeRule()

    /**
     * Waits for Create so the home screen is composed before the selfie placeholder is looked up
     * and clicked.
     */
    private fun openProfile() {
        compose.waitForText("Create")
        compose.onNodeWithContentDescription("Selfie placeholder").performClick()
    }

    /**
     * The phone is typed exactly as given, so a test can pass a number that is too short to check
     * that Continue stays disabled.
     */
    private fun nameAndPhone(phone: String) {
        compose.waitForText("Start")
        compose.onNodeWithText("Start").performClick()
        // Typed word by word: the space after the first word stays.
        compose.onNodeWithText("First name").performTextInput("Ada ")
        compose.onNodeWithText("First name").performTextInput("Mae")
        compose.onNodeWithText("Last name").performTextInput("Lovelace")
        compose.onNodeWithText("Phone number").performTextInput(phone)
    }

    @Test
    fun onboardingFromWelcomeToTheVoterIdCard() {
        val scenario = App.start()
        openProfile()
        nameAndPhone("2015550123")
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Activation code")
        // The code is requested for 12015550123, which is the typed number with a 1 in front.
        compose.onNodeWithText("Activation code").performTextInput(StandIn.codeFor("12015550123"))
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Selfie")
        // Activation alone already makes the identity valid, before any selfie has been chosen.
        assertTrue(VoteMeLocalStorage.shared().hasValidIdentity())

        compose.onNodeWithText("Select from your library").performClick()
        scenario.deliverPicture()
        // assertIsEnabled throws while Continue is missing or disabled, and runCatching turns that
        // into false, so this polls for up to 10 seconds until the button is enabled.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Continue").assertIsEnabled() }.isSuccess }
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Congratulations")
        // After Congratulations, the stored selfie is expected to be 640 pixels wide.
        assertEquals(640, VoteMeLocalStorage.shared().selfie!!.width)

        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Create")
        // Leaving Congratulations returns to the Create screen with the stored step set to Done.
        assertEquals(OnboardingStep.Done, VoteMeLocalStorage.shared().onBoardingStep)
        compose.onNodeWithContentDescription("Your profile").performClick()
        compose.waitForText("Voter ID")
        // The first-name field kept its trailing space, so the card shows the three words joined
        // by single spaces.
        compose.onNodeWithText("Ada Mae Lovelace", substring = true).assertExists()
        // This is 12015550123 with its middle five digits shown as dots, keeping 120 and 123.
        compose.onNodeWithText("120.....123").assertExists()
    }

    @Test
    fun welcomeOpensTheTermsAndMistakesAreStopped() {
        App.start()
        openProfile()
        compose.waitForText("Terms")
        compose.onNodeWithText("Terms").performClick()
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity returns the next recorded intent, here the one that Terms fired.
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        nameAndPhone("201")
        // A three-digit phone keeps Continue disabled.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        // The field is found by the 201 it now shows, and the appended digits make 2015550124.
        compose.onNodeWithText("201").performTextInput("5550124")
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Activation code")
        // A one-digit code is refused, so an Error text appears and the identity stays invalid.
        compose.onNodeWithText("Activation code").performTextInput("1")
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Error: ", substring = true)
        assertFalse(VoteMeLocalStorage.shared().hasValidIdentity())
    }

    @Test
    fun theVoterIdCardChangesItsSelfie() {
        // The identity is stored before the app starts, so the test goes straight to Your profile
        // without onboarding.
        App.identity(StandIn.member("+15550400"))
        val before = VoteMeLocalStorage.shared().selfie!!.width
        val scenario = App.start()
        compose.waitForText("Create")
        compose.onNodeWithContentDescription("Your profile").performClick()
        compose.waitForText("Voter ID")
        compose.onNodeWithText("Open camera").performClick()
        scenario.deliverPicture()
        // This uses the same polling as the first test, here waiting for Save to be enabled.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Save").assertIsEnabled() }.isSuccess }
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Create")
        // before was read ahead of App.start, so it holds the width of the selfie that came with
        // the identity, not the new one.
        assertEquals(64, before)
        assertEquals(640, VoteMeLocalStorage.shared().selfie!!.width)
    }

    @Test
    fun exactlyOneFaceIsAccepted() {
        // processFaceList returns an empty string for exactly one face and a message for none or
        // several.
        val context = App.context
        assertEquals("No face found.", processFaceList(context, emptyList()))
        assertEquals("", processFaceList(context, listOf(Face())))
        assertEquals("More than one face found.", processFaceList(context, listOf(Face(), Face())))
    }
}
