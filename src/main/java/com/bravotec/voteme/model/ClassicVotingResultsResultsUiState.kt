/*
 * Five states for the classic voting results screen. Error carries its cause, Loading and Empty
 * carry a message, and Success and Idle carry nothing.
 */
package com.bravotec.voteme.model

sealed class ClassicVotingResultsResultsUiState {
    /**
     * Success and Idle are plain classes, so two instances are never equal, and callers must test
     * them with "is".
     */
    class Success : ClassicVotingResultsResultsUiState()
    data class Error(val exception: Throwable): ClassicVotingResultsResultsUiState()
    data class Loading(val message: String): ClassicVotingResultsResultsUiState()
    data class Empty(val message: String): ClassicVotingResultsResultsUiState()
    class Idle : ClassicVotingResultsResultsUiState()
}
