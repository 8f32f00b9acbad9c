/*
 * Stores the given URL in DataUrlProvider before navigating to the PDF preview route, using
 * single-top navigation options.
 */
package com.bravotec.voteme.views.voting

import androidx.navigation.NavHostController

import com.bravotec.voteme.utils.DataUrlProvider

internal class OpenPdfPreviewAction(private val navController: NavHostController) :
    (String) -> Unit {
    override fun invoke(it: String) {
        DataUrlProvider.saveUrl(it)
        navController.navigate("preview/pdf", SingleTopNavOptions)
    }
}
