/*
 * Composable sample that renders a ResultItem for the test question, with 100 as its second
 * argument.
 */
package com.bravotec.voteme.views.results

import androidx.compose.runtime.Composable
import com.bravotec.voteme.test.TestData

@Composable
internal fun ResultItemSample() {
        ResultItem(TestData.question, 100)
}
