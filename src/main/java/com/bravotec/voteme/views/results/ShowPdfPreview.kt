/*
 * Callback that stores the given URL string in DataUrlProvider and then navigates to the
 * "preview/pdf" route with single-top options.
 */
package com.bravotec.voteme.views.results

import androidx.navigation.NavHostController
import com.bravotec.voteme.utils.DataUrlProvider

internal class ShowPdfPreview(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(it: String) {
        DataUrlProvider.saveUrl(it)
        navController.navigate("preview/pdf", SingleTopNavOptions)
    }
}
