/*
 * Sealed set of states a voting screen can be in: Loading and Empty carry a message, and Error
 * carries the thrown cause.
 */
package com.bravotec.voteme.model

sealed class VotingUiState {
    class Success : VotingUiState()
    data class Error(val exception: Throwable) : VotingUiState()
    data class Loading(val message: String) : VotingUiState()
    data class Empty(val message: String) : VotingUiState()
    class Idle : VotingUiState()
}
