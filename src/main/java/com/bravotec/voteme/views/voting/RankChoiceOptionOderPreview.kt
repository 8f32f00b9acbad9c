/*
 * Previews a single option-order row from test data, with false as its second argument and new up
 * and down callbacks built on each composition.
 */
package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable
import com.bravotec.voteme.test.TestData

internal object RankChoiceOptionOderPreview {
    @Composable
    operator fun invoke() {
        OptionOderItem(
            TestData.question,
            false,
            onClickUp = RankChoiceQuestionUpCallback(),
            onClickDown = RankChoiceQuestionDownCallback()
        )
    }
}
