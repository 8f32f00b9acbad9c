/*
 * Keeps two shared composable lambdas as static fields: one draws the vote-up icon, the other the
 * rank-choice option order preview.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsRankChoiceScreen {
    @JvmField
    val VoteUpIcon: @Composable () -> Unit = {
        RankChoiceVoteUpIcon()
    }
    @JvmField
    val OptionOrderSample: @Composable () -> Unit = {
        RankChoiceOptionOderPreview()
    }
}
