package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsRankChoiceScreen {
    @JvmField
    val `lambda-1`: @Composable () -> Unit = {
        RankChoiceVoteUpIcon()
    }
    @JvmField
    val `lambda-2`: @Composable () -> Unit = {
        RankChoiceOptionOderPreview()
    }
}
