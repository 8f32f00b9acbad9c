package com.bravotec.voteme

import com.bravotec.voteme.standin.StandInServer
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
    private val sms = ByteArrayOutputStream()
    val server = StandInServer(0, PrintStream(sms, true), File("stubs/server/seed")).start()

    init {
        System.setProperty("voteme.server", server.baseUrl)
    }

    /** The last activation code that the stand-in "sent" to this phone. */
    fun codeFor(phone: String): String =
        Regex("SMS to ${Regex.escape(phone)}: (\\d+)").findAll(sms.toString()).last().groupValues[1]

    /** Waits for one callback of the app's client. */
    fun <T> call(block: ((T?, Exception?) -> Unit) -> Unit): Pair<T?, Exception?> {
        val latch = CountDownLatch(1)
        var result: Pair<T?, Exception?>? = null
        block { output, error -> result = output to error; latch.countDown() }
        check(latch.await(20, TimeUnit.SECONDS)) { "no answer" }
        return result!!
    }
}
