package com.bravotec.voteme.repository

import android.graphics.Bitmap
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotJoinOutput
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.ModelIO.DeviceRegistrationOutput
import com.bravotec.voteme.ModelIO.StoreAnswersOutput
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BallotsRepositoryTest {
    private val stand = StandIn
    private val repository = BallotsRepository()

    private fun activate(phone: String): DeviceActivationOutput {
        stand.call<DeviceRegistrationOutput> { repository.registerDevice(phone, "en", it) }
        return stand.call<DeviceActivationOutput> {
            repository.activateDevice("Ada", "Lovelace", phone, stand.codeFor(phone), it)
        }.first!!
    }

    @Test
    fun registerActivateCreateJoinVoteAndCount() {
        val me = activate("+15550101")
        val ballot = stand.call<BallotInfoOutput> {
            repository.createBallot(1, "Lunch on Friday", "Where do we eat?", 60, listOf("Pizza", "Sushi"), 1, "+15550101", me.activationKey, it)
        }.first!!
        assertEquals(36, ballot.ballotId.length)
        assertEquals(0, ballot.status)

        val photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        val joined = stand.call<BallotJoinOutput> { repository.joinBallot(ballot.ballotId, "+15550101", me.activationKey, photo, it) }
        // Joining returns the same member id that activation gave.
        assertEquals(me.memberId, joined.first!!.memberId)

        val questions = stand.call<BallotQuestionsOutput> { repository.getQuestions(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // Options are looked up by their text, because the server assigns their ids.
        val sushi = questions.questions.first { it.content == "Sushi" }.id
        val cast = stand.call<VotesCastOutput> { repository.submitVotes(ballot.ballotId, me.memberId, me.activationKey, listOf(sushi), it) }
        assertEquals(1, cast.first!!.validVotes)

        val tally = stand.call<StoreAnswersOutput> { repository.getAnswers(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // The tally maps option ids to counts; an option nobody chose is present with 0.
        assertEquals(1, tally.answers[sushi])
        assertEquals(0, tally.answers[questions.questions.first { it.content == "Pizza" }.id])
        assertEquals(1, tally.votedCount)
        // Only the creator has joined, so there is one registered member and one vote.
        assertEquals(1, tally.registeredCount)
    }

    @Test
    fun refusalsReachTheCallbacks() {
        stand.call<DeviceRegistrationOutput> { repository.registerDevice("+15550102", "en", it) }
        val wrong = stand.call<DeviceActivationOutput> { repository.activateDevice("Ada", "Lovelace", "+15550102", "not-the-code", it) }
        // A refused call delivers a null output together with an error.
        assertNull(wrong.first)
        assertNotNull(wrong.second)

        val me = activate("+15550103")
        // An unknown ballot id is refused, and the exception carries the server's message.
        val refused = stand.call<StoreAnswersOutput> { repository.getAnswers("no-such-ballot", me.memberId, me.activationKey, it) }
        assertNull(refused.first)
        assertEquals("No such ballot", refused.second!!.message)
    }
}
