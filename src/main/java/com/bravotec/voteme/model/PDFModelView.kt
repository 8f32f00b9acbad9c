/*
 * Fetches a document's bytes through BallotsRepository as soon as the view model is built, and
 * publishes the bytes and a PDFPreviewUiState as two separate LiveData streams. Load marks the
 * state Loading, then the repository callback posts the bytes followed by Empty, Success or Error.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravotec.voteme.repository.BallotsRepository

class PDFModelView(
    val pdfUrl : String
) : ViewModel() {

    private val _pdfUIState = MutableLiveData<PDFPreviewUiState>(PDFPreviewUiState.Idle())
    val pdfUIState : LiveData<PDFPreviewUiState> = _pdfUIState

    /**
     * Starts as an empty array, just like a fetched empty document, so observers must read the
     * state to tell the two apart.
     */
    private val _pdfdata = MutableLiveData<ByteArray>(byteArrayOf())
    val pdfdata : LiveData<ByteArray> = _pdfdata

    private val repository = BallotsRepository()

    init {
        Load(pdfUrl)
    }

    private fun SetDataAsset(newValue: ByteArray) {
        this._pdfdata.postValue(newValue)
    }

    private fun SetNewValue(newValue: PDFPreviewUiState) {
        this._pdfUIState.postValue(newValue)
    }

    /**
     * Must run on the main thread, because it sets the state directly instead of posting it.
     */
    fun Load(url: String){

        // While the state is Loading, a repeated call returns at once, until the callback posts a
        // new state.
        if (_pdfUIState.value is PDFPreviewUiState.Loading) {
            return
        }

        // Set at once, so that a second call right after this one sees it.
        _pdfUIState.value = PDFPreviewUiState.Loading("Loading...")
        repository.getDataAsset(url) { data,error ->
            if (data != null) {
                SetDataAsset(data)
                // A zero-length payload is still published as the data, but the state becomes
                // Empty rather than Success.
                if (data.size == 0) {
                    SetNewValue(PDFPreviewUiState.Empty("It's empty"))
                } else {
                    SetNewValue(PDFPreviewUiState.Success())
                }
            }
            // This is checked separately from data, so if both arrive, Error is posted last.
            if (error != null) {
                SetNewValue(PDFPreviewUiState.Error(error))
            }
        }
    }
}
