/*
 * Onboarding stages with integer codes 0 to 5; fromInt throws NoSuchElementException for other
 * codes.
 */
package com.bravotec.voteme.models

enum class OnboardingStep(val value: Int) {
    Welcome(0),
    NameAndPhone(1),
    ActivationCode(2),
    TakeSelfie(3),
    Congratulations(4),
    Done(5);
    companion object {
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
