package com.bravotec.voteme

import android.graphics.Bitmap
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.BallotJoinOutput
import com.bravotec.voteme.ModelIO.BallotQuestionsOutput
import com.bravotec.voteme.ModelIO.VotesCastOutput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.ModelIO.DeviceRegistrationOutput
import com.bravotec.voteme.repository.BallotsRepository
import com.bravotec.voteme.standin.StandInServer
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The ballot API stand-in, started once on a free loopback port; the app reaches it through the
 * voteme.server setting, so this must be touched before the app's code first runs.
 */
object StandIn {
    /**
     * Collects everything the server prints, for the whole run; older codes for a phone stay in
     * it, which is why codeFor takes the last match.
     */
    private val sms = ByteArrayOutputStream()
    /**
     * Autoflush makes each printed line reach the buffer at once, so a code can be read as soon as
     * registerDevice answers. The server is declared above init, so it is already started when
     * baseUrl is read there.
     */
    val server = StandInServer(0, PrintStream(sms, true), File("stubs/server/seed")).start()

    init {
        // Kotlin runs initializers and init blocks in declaration order, so this runs once, on
        // first access to StandIn.
        System.setProperty("voteme.server", server.baseUrl)
    }

    /** The last activation code that the stand-in "sent" to this phone. */
    fun codeFor(phone: String): String =
        Regex("SMS to ${Regex.escape(phone)}: (\\d+)").findAll(sms.toString()).last().groupValues[1]

    /** Waits for one callback of the app's client. */
    fun <T> call(block: ((T?, Exception?) -> Unit) -> Unit): Pair<T?, Exception?> {
        // The callback stores the pair before counting the latch down, so result is set whenever
        // await succeeds. If the client answers synchronously inside block, the loop below never
        // runs.
        val latch = CountDownLatch(1)
        var result: Pair<T?, Exception?>? = null
        block { output, error -> result = output to error; latch.countDown() }
        // With a 20-second deadline and 5 ms per wait, the loop idles about 4000 times before
        // check throws "no answer".
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        // The answer may be delivered on the main thread, which this call runs on.
        while (!latch.await(5, TimeUnit.MILLISECONDS)) {
            check(System.nanoTime() < end) { "no answer" }
            // Runs tasks queued on Robolectric's paused main looper; a callback posted there would
            // otherwise never run.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    /** A member registered and activated through the app's client, with the code it was sent. */
    fun member(phone: String, firstName: String = "Ada", lastName: String = "Lovelace"): DeviceActivationOutput {
        val repository = BallotsRepository()
        call<DeviceRegistrationOutput> { repository.registerDevice(phone, "en", it) }
        // first!! throws if activation is refused, so a bad setup fails here rather than later
        // with a missing key.
        return call<DeviceActivationOutput> { repository.activateDevice(firstName, lastName, phone, codeFor(phone), it) }.first!!
    }

    /** Joins the ballot with a photo, through the app's client. */
    fun join(me: DeviceActivationOutput, ballot: BallotInfoOutput) {
        // A blank bitmap serves as the join photo; the join's output and any error are ignored.
        val photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
        call<BallotJoinOutput> { BallotsRepository().joinBallot(ballot.ballotId, me.phoneNumber, me.activationKey, photo, it) }
    }

    /** A ballot created on the stand-in through the app's client. */
    fun ballot(me: DeviceActivationOutput, type: Int, title: String, options: List<String>, minutes: Int = 60, winners: Int = 1): BallotInfoOutput =
        call<BallotInfoOutput> {
            // BallotScreensTest waits for this fixed description to know that the info screen has
            // opened.
            BallotsRepository().createBallot(type, title, "A ballot made by a test.", minutes, options, winners, me.phoneNumber, me.activationKey, it)
        }.first!!

    /** Joins the ballot with a photo and votes for the options (or members) named, in that order. */
    fun vote(me: DeviceActivationOutput, ballot: BallotInfoOutput, vararg choices: String): VotesCastOutput {
        val repository = BallotsRepository()
        join(me, ballot)
        val questions = call<BallotQuestionsOutput> { repository.getQuestions(ballot.ballotId, me.memberId, me.activationKey, it) }.first!!
        // A choice that matches no option text is passed on unchanged, which lets open-voting
        // tests pass member ids; ids keep the order of the choices, which rank-choice ballots
        // depend on.
        val ids = choices.map { choice -> questions.questions.firstOrNull { it.content == choice }?.id ?: choice }
        return call<VotesCastOutput> { repository.submitVotes(ballot.ballotId, me.memberId, me.activationKey, ids, it) }.first!!
    }
}
