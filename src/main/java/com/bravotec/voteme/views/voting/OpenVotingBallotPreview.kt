package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bravotec.voteme.test.TestData
import kotlin.jvm.internal.Ref

internal object OpenVotingBallotPreview {
    @Composable
    operator fun invoke() {
        // Starts checked. The toggle callback flips this same ref, which is also read for
        // isChecked.
        val isChecked = Ref.BooleanRef()
        isChecked.element = remember {
            true
        }

        BallotItem(
            item = TestData.member1,
            checked = isChecked.element,
            onClick = OpenVotingToggle(isChecked)
        )
    }
}
