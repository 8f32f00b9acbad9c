/*
 * Callable that stores the given data URL, then navigates to the PDF preview route.
 */
package com.bravotec.voteme.views.voting

import androidx.navigation.NavHostController
import com.bravotec.voteme.utils.DataUrlProvider

class NavigatePreviewAction(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(dataUrl: String) {
        DataUrlProvider.saveUrl(dataUrl)
        navController.navigate("preview/pdf") {
            // Reuses the preview entry if it is already the top destination.
            launchSingleTop = true
        }
    }
}
