/*
 * Five screen states for open voting results, with the same shape as the classic results states.
 */
package com.bravotec.voteme.model

sealed class OpenVotingResultsUiState {
    class Success : OpenVotingResultsUiState()
    data class Error(val exception: Throwable): OpenVotingResultsUiState()
    data class Loading(val message: String): OpenVotingResultsUiState()
    data class Empty(val message: String): OpenVotingResultsUiState()
    class Idle : OpenVotingResultsUiState()
}
