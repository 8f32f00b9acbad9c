/*
 * Keeps one shared composable lambda, stored as a static field, that draws the open-voting ballot
 * preview.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsOpenVotingScreen {
    @JvmField
    val OpenVotingBallotSample: @Composable () -> Unit = {
        OpenVotingBallotPreview()
    }
}
