package com.bravotec.voteme.views.voting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.bravotec.voteme.test.TestData

internal object OpenVotingBallotPreview {
    @Composable
    operator fun invoke() {
        // Starts checked. The toggle callback flips this same state, which is also read for
        // isChecked.
        val isChecked = remember {
            mutableStateOf(true)
        }

        BallotItem(
            item = TestData.member1,
            checked = isChecked.value,
            onClick = OpenVotingToggle(isChecked)
        )
    }
}
