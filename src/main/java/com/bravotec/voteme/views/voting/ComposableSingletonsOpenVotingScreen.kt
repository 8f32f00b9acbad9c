package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsOpenVotingScreen {
    @JvmField
    val `lambda-1`: @Composable () -> Unit = {
        OpenVotingBallotPreview()
    }
}
