/*
 * Shows WelcomeScreen in the Compose design preview, with a view model built just for the preview.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep

@Preview
@Composable
fun WelcomeScreenContent() {
    // The view model starts at the Welcome step.
    WelcomeScreen(
        onBoardingModel = OnBoardingViewModel(OnboardingStep.Welcome)
    )
}
