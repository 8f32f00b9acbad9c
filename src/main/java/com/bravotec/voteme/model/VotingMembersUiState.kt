/*
 * Lists the states of a members list: loaded, failed with an exception, loading or empty with a
 * message, or idle.
 */
package com.bravotec.voteme.model

sealed class VotingMembersUiState{
    class Success() : VotingMembersUiState()
    data class Error(val exception: Throwable) : VotingMembersUiState()
    data class Loading(val message:String) : VotingMembersUiState()
    data class Empty(val message:String) : VotingMembersUiState()
    class Idle() : VotingMembersUiState()
}
