/*
 * Lists the states a vote submission can be in: in progress, done, failed with its exception, or
 * idle.
 */
package com.bravotec.voteme.model

sealed class SubmitingUiState{
    class Submiting() : SubmitingUiState()
    class Submited() : SubmitingUiState()
    data class Error(val exception: Throwable) : SubmitingUiState()
    class Idle() : SubmitingUiState()
}
