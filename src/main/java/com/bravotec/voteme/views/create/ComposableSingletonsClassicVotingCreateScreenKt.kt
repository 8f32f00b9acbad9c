/*
 * Holds composable content as fixed object values, so each icon and the preview body is one lambda
 * instance reused on every call. The delete icon has a fixed red tint. The decrement and increment
 * icons take the theme's onSurface colour and have 8dp padding.
 */
package com.bravotec.voteme.views.create

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R

internal object ComposableSingletonsClassicVotingCreateScreenKt {
    val DeleteIcon: @Composable () -> Unit = @Composable {
        // The icon names its button's action for screen readers, and is tinted a fixed red.
        Image(
            contentDescription = "Delete option", painter = painterResource(id = R.drawable.ic_minus_fill),
            colorFilter = ColorFilter.tint(color = Color.Red)
        )
    }

    /**
     * The tint is read from MaterialTheme while composing, so the icon follows whichever theme
     * wraps it.
     */
    val DecrementIcon: @Composable () -> Unit = @Composable {
        Image(
            modifier = Modifier.padding(8.dp),
            contentDescription = "Less", painter = painterResource(id = R.drawable.ic_minus),
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colors.onSurface
            )
        )
    }

    val IncrementIcon: @Composable () -> Unit = @Composable {
        Image(
            modifier = Modifier.padding(8.dp),
            contentDescription =

            "More", painter = painterResource(id = R.drawable.ic_plus),
            colorFilter = ColorFilter.tint(
                color = MaterialTheme.colors.onSurface
            )
        )
    }

    /**
     * Shows ValueChanger at value 1 with a change handler that ignores the new value, so the
     * preview renders but pressing its buttons changes nothing.
     */
    val ValueChangerPreviewContent: @Composable () -> Unit = @Composable {
        ValueChanger(
            value = 1, onChange =


            {
            })
    }
}
