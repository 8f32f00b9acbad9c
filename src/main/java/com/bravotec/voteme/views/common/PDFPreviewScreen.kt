/*
 * Shows a ballot document as a PDF preview. It reads a URL from DataUrlProvider, gets a
 * PDFModelView built for that URL, and observes its UI state and PDF bytes as Compose state. The
 * screen switches on that state to show idle, loading, empty, error or rendered content. The empty
 * and error views retry by calling Load with the same URL. The success view passes the observed
 * bytes to a PDFView hosted in AndroidView.
 */
package com.bravotec.voteme.views.common

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.bravotec.voteme.R
import com.bravotec.voteme.model.PDFModelView
import com.bravotec.voteme.model.PDFModelViewFactory
import com.bravotec.voteme.model.PDFPreviewUiState
import com.bravotec.voteme.utils.DataUrlProvider
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy

@Composable
fun PDFPreviewScreen(navController: NavHostController) {
    val context = LocalContext.current


    val url = DataUrlProvider.getUrl()
    // viewModel returns the existing instance on recomposition, so the factory's url only takes
    // effect the first time, while the retries below use the url read on each composition.
    val vm: PDFModelView =
        viewModel(factory = PDFModelViewFactory(url))
    // Idle is shown until the LiveData emits its first value.
    val pdfUiState = vm.pdfUIState.observeAsState(PDFPreviewUiState.Idle())
    val pdfData = vm.pdfdata.observeAsState(vm.pdfdata.value!!)

    Scaffold(
        topBar = {
            TopAppBar(title = {
                Text(
                    context.getString(R.string.ballot_document_preview_title),
                    style = MaterialTheme.typography.h5
                )
            })
        },
        content = { p ->
            when (pdfUiState.value) {
                is PDFPreviewUiState.Idle ->
                    IdleView()
                is PDFPreviewUiState.Loading ->
                    LoadingView(context.getString(R.string.ballot_document_loading))

                is PDFPreviewUiState.Empty ->
                    EmptyListView(context.getString(R.string.ballot_document_missing)) {
                        vm.Load(url)
                    }

                is PDFPreviewUiState.Success ->
                    PdfPreviewView(pdfData.value, Modifier.padding(p).fillMaxSize())

                is PDFPreviewUiState.Error ->
                    ErrorView(context.getString(R.string.ballot_document_error)) {
                        vm.Load(url)
                    }
            }
        }
    )
}

@Composable
fun PdfPreviewView(pdfData: ByteArray, modifier: Modifier = Modifier){
    // AndroidView calls factory only when it creates the view, so the bytes are loaded then and a
    // later pdfData value does not reload the PDF. Fitting to width scales each page to the view's
    // width.
    AndroidView(
        factory = { context ->
            val view = PDFView(context, null)

            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // full width
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            view.fromBytes(pdfData)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load()
            return@AndroidView view
        },
        modifier = modifier)
}
