/*
 * Shows CongratulationScreen in the Compose design preview, with a view model set to the
 * Congratulations onboarding step.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep

@Preview
@Composable
fun CongratulationScreenContent() {
    // The empty trailing lambda makes the screen's callback do nothing in the preview.
    CongratulationScreen(
        onBoardingModel = OnBoardingViewModel(OnboardingStep.Congratulations)
    ) {}
}
