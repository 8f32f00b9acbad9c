package com.bravotec.voteme.views.results

import androidx.compose.runtime.Composable
import com.bravotec.voteme.test.TestData

private class ShowTopWinnerSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Shows the winner view using the fixed TestData winner.
        ShowTopWinner(TestData.winner)
    }
}
