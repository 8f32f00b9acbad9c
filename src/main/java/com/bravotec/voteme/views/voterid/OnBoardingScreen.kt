/*
 * Chooses which onboarding screen to show from the view model's step LiveData and recomposes when
 * that step changes. Every screen gets the same view model, which moves the flow forward by
 * changing the step. The Congratulations and Done screens also get a callback that pops the
 * navigation back stack.
 */
package com.bravotec.voteme.views.voterid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController

import com.bravotec.voteme.models.OnBoardingViewModel
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.views.VoterIDScreen

@Composable
fun OnBoardingScreen(
    navController: NavHostController,
    onBoardingModel: OnBoardingViewModel,
) {
    val step = onBoardingModel.step
    // The !! requires step to hold a value before the first composition and throws if it is null.
    // That value seeds observeAsState, so the first frame already shows the right screen.
    val initialStep = onBoardingModel.step.value!!
    val currentStep = step.observeAsState(initialStep).value
    when (currentStep) {
        OnboardingStep.Welcome -> {
            WelcomeScreen(onBoardingModel = onBoardingModel)
        }
        OnboardingStep.NameAndPhone -> {
            SetPersonNameScreen(onBoardingModel = onBoardingModel)
        }
        OnboardingStep.ActivationCode -> {
            ActivationCodeScreen(onBoardingModel = onBoardingModel)
        }
        OnboardingStep.TakeSelfie -> {
            SetPhotoScreen(onBoardingModel = onBoardingModel)
        }
        OnboardingStep.Congratulations -> {
            CongratulationScreen(onBoardingModel = onBoardingModel) {
                navController.popBackStack()
            }
        }
        // Done is the step the congratulation button sets, so the host shows VoterIDScreen after
        // onboarding.
        OnboardingStep.Done -> {
            VoterIDScreen(onBoardingModel = onBoardingModel) {
                navController.popBackStack()
            }
        }
        else -> {

        }
    }
}
