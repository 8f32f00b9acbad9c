/*
 * Builds an OnBoardingViewModel from the given step. A request for OnBoardingViewModel or any
 * supertype, such as ViewModel, gets one; any other class throws IllegalArgumentException.
 */
package com.bravotec.voteme.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OnboardingModelFactory(val step: OnboardingStep) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OnBoardingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return OnBoardingViewModel(step) as T
        }
        throw IllegalArgumentException("Unable to construct onboarding viewmodel")
    }
}
