/*
 * Keyboard action handler that hides the software keyboard and ignores the scope argument.
 */
package com.bravotec.voteme.views.create

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class TitleKeyboardHide(
    private val keyboardController: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // The controller may be null, and then the action does nothing.
        keyboardController?.hide()
    }
}
