package com.bravotec.voteme.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver lets these lambdas fill Row-scoped content slots, such as a button's
 * content.
 */
val lambda1: @Composable RowScope.() -> Unit = @Composable {
    Text("Select from your library", modifier = Modifier.padding(4.dp))
}

val lambda2: @Composable RowScope.() -> Unit = @Composable {
    Text("Open camera", modifier = Modifier.padding(4.dp))
}
