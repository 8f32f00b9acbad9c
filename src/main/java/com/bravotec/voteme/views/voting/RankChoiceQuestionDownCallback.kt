/*
 * A named function object of type (Question) -> Unit that ignores its argument, visible only
 * inside this module.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.Question

internal class RankChoiceQuestionDownCallback : (Question) -> Unit {
    /**
     * Does nothing with the question. It fills the onClickDown slot in the preview.
     */
    override operator fun invoke(down: Question) {}
}
