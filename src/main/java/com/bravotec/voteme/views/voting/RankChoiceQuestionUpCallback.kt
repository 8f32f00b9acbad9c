/*
 * A named function object of type (Question) -> Unit that ignores its argument, visible only
 * inside this module.
 */
package com.bravotec.voteme.views.voting

import com.bravotec.voteme.ModelIO.Question

internal class RankChoiceQuestionUpCallback : (Question) -> Unit {
    /**
     * Does nothing with the question. It fills the onClickUp slot in the preview.
     */
    override operator fun invoke(up: Question) {}
}
