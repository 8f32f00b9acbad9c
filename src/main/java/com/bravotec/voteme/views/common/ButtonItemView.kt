/*
 * Draws a tappable rounded card with a title on top and a description on a vertical colour
 * gradient below it, plus a themed preview. ButtonItemView puts both texts in a Material Surface
 * that passes taps to onClick. The preview shows that card inside the app theme with a handler
 * that does nothing.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.ui.theme.VoteMeAppTheme

/**
 * The clip is added after the caller's modifier, so the caller's sizing and padding act first.
 * minimumHeigh is only a lower limit for the gradient area, which still grows for long
 * descriptions.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ButtonItemView(
    title: String,
    description: String,
    colorGradient: List<Color>,
    minimumHeigh: Dp = 100.dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The clickable Surface overload needs the ExperimentalMaterialApi opt-in above; the 16 dp
    // clip keeps its drawing inside the rounded corners.
    Surface(
        onClick = onClick,
        modifier = modifier.clip(RoundedCornerShape(16.dp)),
        elevation = 2.dp,
    ) {
        Column {
            Text(
                text = title,
                modifier = Modifier
                    .padding(16.dp),
                style = MaterialTheme.typography.h5
            )
            // Brush.verticalGradient spreads the colorGradient colours evenly from the top to the
            // bottom of this column, whatever height it ends up with.
            Column(
                modifier = Modifier
                    .defaultMinSize(minHeight = minimumHeigh)
                    .background(Brush.verticalGradient(colorGradient))
            ) {
                Text(
                    text = description,
                    modifier = Modifier
                        .padding(16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }
}

@ExperimentalMaterialApi
@Preview
@Composable
fun DefaultButtonItemPreview() {
    VoteMeAppTheme {
        // IntrinsicSize.Max makes the card's height follow the height its content needs, and the
        // trailing lambda is the onClick handler.
        ButtonItemView(
            "Title",
            "Some Info",
            colorGradient = listOf(Color(0xff0038ff), Color(0xff009dff).copy(alpha = 0.15882353f)),
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)

        ) {
            //OnClick
        }
    }
}
