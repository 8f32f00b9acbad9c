/*
 * Shows SetPersonNameScreen in the Compose design preview, with a view model built just for the
 * preview.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep

@Preview
@Composable
fun SetPersonNameScreenContent() {
    // The view model starts at the NameAndPhone step.
    SetPersonNameScreen(
        onBoardingModel = OnBoardingViewModel(OnboardingStep.NameAndPhone)
    )
}
