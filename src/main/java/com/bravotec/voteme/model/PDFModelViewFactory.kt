/*
 * Builds a PDFModelView holding this factory's url. The isAssignableFrom check also accepts
 * supertypes, so a request for ViewModel itself gets a PDFModelView; any unrelated class throws.
 */
package com.bravotec.voteme.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PDFModelViewFactory(val url: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PDFModelView::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PDFModelView(url) as T
        }
        throw IllegalArgumentException("Unable to construct pdf viewmodel")
    }
}
