package com.bravotec.voteme

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bravotec.voteme.utils.VoteMeLocalStorage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: MainActivity as Android starts it, on the stand-in server. It prints the texts of the
 * first screen and saves a picture of it (README: the start command).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = appComposeRule()

    @Test
    fun opensOnTheBallotsStoredOnTheDevice() {
        val me = StandIn.member("+15550200")
        val ballot = StandIn.ballot(me, 1, "Lunch on Friday", listOf("Pizza", "Sushi"))
        // The local storage reads through this context, so the context is set before shared() is
        // first used.
        ApplicationContext.context = ApplicationProvider.getApplicationContext()
        VoteMeLocalStorage.shared().addToBallotMyBallots(ballot.ballotId)

        val scenario = App.start()
        // Waits up to 10 seconds for the title, since the list fills only after the client's load
        // answers.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Lunch on Friday").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ballots").assertExists()

        // Walks each root's semantics tree level by level: generateSequence stops at a level with
        // no children, flatten yields the nodes in that order, and each node's text parts are
        // joined by spaces.
        val texts = compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }
        }
        println("First screen: " + texts.joinToString(" | "))
        // The voteme.screenshot system property can set the path; otherwise a relative file under
        // target is used.
        val picture = File(System.getProperty("voteme.screenshot", "target/start-screen.png"))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Draws the decor view into a bitmap of its own size, so the picture holds the whole
            // window as laid out.
            view.draw(Canvas(bitmap))
            picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Picture of the first screen: ${picture.absolutePath}")
    }
}
