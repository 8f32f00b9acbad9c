/*
 * Wraps ScreenTitle for one ballot vote type as a composable lambda object, so it can be passed
 * wherever composable content is expected.
 */
package com.bravotec.voteme.views.create

import androidx.compose.runtime.Composable
import com.bravotec.voteme.ModelIO.BallotVoteType

internal class ScreenTitleContent(private val ballotType: BallotVoteType): @Composable () -> Unit {
    @Composable
    override fun invoke() = ScreenTitle(ballotType)
}
