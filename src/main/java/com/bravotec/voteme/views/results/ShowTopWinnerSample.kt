/*
 * Composable sample that shows ShowTopWinner for the test data winner.
 */
package com.bravotec.voteme.views.results

import androidx.compose.runtime.Composable
import com.bravotec.voteme.test.TestData

@Composable
internal fun ShowTopWinnerSample() {
        ShowTopWinner(TestData.winner)
}
