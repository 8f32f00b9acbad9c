/*
 * Five states for the document preview screen. Error holds the cause, and Loading and Empty hold a
 * message.
 */
package com.bravotec.voteme.model

sealed class PDFPreviewUiState {
    class Success : PDFPreviewUiState()
    data class Error(val exception: Throwable): PDFPreviewUiState()
    data class Loading(val message: String): PDFPreviewUiState()
    data class Empty(val message: String): PDFPreviewUiState()
    class Idle : PDFPreviewUiState()
}
