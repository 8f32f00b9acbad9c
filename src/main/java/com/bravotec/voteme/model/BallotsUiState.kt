/*
 * Screen states for loading a ballot list; Loading, Empty and Error carry a message or the error.
 */
package com.bravotec.voteme.model

sealed class BallotsUiState {
    class Success: BallotsUiState()
    data class Error(val exception: Throwable): BallotsUiState()
    data class Loading(val message: String): BallotsUiState()
    data class Empty(val message: String): BallotsUiState()
    class Idle: BallotsUiState()
}
