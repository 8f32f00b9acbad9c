/*
 * Holds composable lambdas for a 20 dp close icon, a 40 dp play icon on the welcome video
 * gradient, and a WelcomeButtonView filled with fixed welcome text.
 */
package com.bravotec.voteme.views.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravotec.voteme.R
import com.bravotec.voteme.utils.AppColors

@Suppress("UNUSED", "UNUSED_PARAMETER")
object ComposableSingletonsWelcomeButtonViewKt {
  /**
   * Sized to 20 dp in both dimensions, so the drawable is scaled into that square.
   */
  internal var CloseIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_xmark),
      contentDescription = "Invite",
      modifier = Modifier.size(  20.dp),
    )
  }

  /**
   * The Column has no size of its own and wraps its content, so the top-to-bottom gradient covers
   * only the area of the 40 dp icon.
   */
  internal var PlayIcon: @Composable () -> Unit = {
    Column(
      modifier = Modifier.background(brush = Brush.verticalGradient(colors =
          AppColors.welcomeVideoGradient)),
      verticalArrangement = Arrangement.SpaceAround,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Icon(painter = painterResource(id = R.drawable.ic_play), contentDescription = "Play",
          modifier = Modifier.size(40.dp))
    }
  }

  /**
   * Passes an empty url and callbacks that do nothing, so only the fixed title and description
   * carry content.
   */
  internal var WelcomeButtonSample: @Composable () -> Unit = {
    WelcomeButtonView(
      title = "Welcome to VoteMeApp",
      description = "Watch this video to better understand our mission and how we can help you.",
      url = "",
      onPlay = {},
      action = {},
    )
  }
}
