/*
 * Chooses between a light and a dark Material color palette and wraps the given composable content
 * in a MaterialTheme that also applies the shared Typography and Shapes values, so every Material
 * component beneath it reads these colors and styles.
 */
package com.bravotec.voteme.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val LightColorPalette = lightColors(
        primary = Blue700,
        primaryVariant = Blue900,
        secondary = Orange700,
        secondaryVariant = Orange900,
        background = IOSSystemBackground,
        surface = IOSSystemGroupedBackground
)

private val DarkColorPalette = darkColors(
        primary = BlueDark600,
        primaryVariant = BlueDark800,
        secondary = Orange600,
        secondaryVariant = Orange800,
        background = IOSDarkSystemBackground,
        surface = IOSDarkSecondarySystemGroupedBackground
)

@Composable
fun VoteMeAppTheme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable() () -> Unit
) {
    // The palette follows darkTheme, which defaults to the system setting, so a caller can pass a
    // fixed value to force one look regardless of the device.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
            colors = colors,
            typography = Typography,
            shapes = Shapes,
            content = content
    )
}
