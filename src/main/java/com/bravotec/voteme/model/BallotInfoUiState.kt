/*
 * Load states for one ballot request: Idle, Loading, Success, Error carrying its cause, or Empty.
 */
package com.bravotec.voteme.model

sealed class BallotInfoUiState {

    class Idle:BallotInfoUiState()

    data class Empty(val message: String):BallotInfoUiState()

    data class Loading(val message: String): BallotInfoUiState()

    data class Error(val exception: Throwable):BallotInfoUiState()

    class Success:BallotInfoUiState()
}
