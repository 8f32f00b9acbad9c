/*
 * Question-selection callback that ignores the question it receives and does nothing.
 */
package com.bravotec.voteme.views.results

import com.bravotec.voteme.ModelIO.Question

private object QuestionSelectionNoOp : (Question) -> Unit {
    override fun invoke(it: Question) = Unit
}
