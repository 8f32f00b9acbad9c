package com.bravotec.voteme.views.results

import androidx.compose.runtime.Composable
import com.bravotec.voteme.test.TestData

/**
 * Sample composable built only from fixed TestData values.
 */
private class ResultItemSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ResultItem(TestData.question, 100)
    }
}
