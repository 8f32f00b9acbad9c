/*
 * Test helpers that boot the whole app under Robolectric and drive it. App creates the manifest's
 * content providers, launches MainActivity and records every scenario it started, so later calls
 * can draw their windows or close them. identity and store seed local storage before launch.
 * appComposeRule wraps an empty Compose rule so that every wait also draws frames, Fuel callbacks
 * go through the main looper, and all started scenarios close when the test ends, pass or fail.
 * openBallot and deliverPicture chain these into common test steps.
 */
package com.bravotec.voteme

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Picture
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.IntentCompat
import com.bravotec.voteme.ModelIO.BallotInfoOutput
import com.bravotec.voteme.ModelIO.DeviceActivationOutput
import com.bravotec.voteme.models.OnboardingStep
import com.bravotec.voteme.utils.VoteMeLocalStorage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.github.kittinunf.fuel.core.FuelManager
import java.io.File
import java.util.concurrent.Executor

/**
 * Starts the app as Android would: the manifest's content providers first (Firebase's init
 * provider, which configures Firebase from the resource values, and the FileProvider), then
 * MainActivity, on the ballot API stand-in.
 */
object App {
    /**
     * This is a getter, so each read asks ApplicationProvider again instead of keeping a context
     * from an earlier test.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun start(intent: Intent? = null): ActivityScenario<MainActivity> {
        // Reading StandIn.server initializes the StandIn object before any provider or activity
        // runs.
        StandIn.server
        // GET_PROVIDERS fills info.providers, and GET_META_DATA puts each provider's meta-data
        // into the ProviderInfo later passed to create.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        // Higher initOrder is created first, as Android does; the sort is stable, so ties keep
        // manifest order. providers is null when none are declared, and then nothing is created.
        info.providers?.sortedByDescending { it.initOrder }?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // A given intent replaces the default launch of MainActivity.
        val scenario: ActivityScenario<MainActivity> =
            if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
        // Recording the scenario lets drawFrames and closeAll reach it later.
        return scenario.also { started += it }
    }

    private val started = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * A device draws its windows on every frame; Robolectric draws none (their surface is never
     * valid), and a painter that sizes its request when it is first drawn (accompanist's
     * LoadPainter) would never load. So the windows are drawn while the test waits.
     */
    fun drawFrames() = started.forEach { scenario ->
        scenario.onActivity {
            val view = it.window.decorView
            // A view not yet laid out has zero size and is skipped. The recording is never ended
            // or kept; only the draw pass matters.
            if (view.width > 0 && view.height > 0) view.draw(Picture().beginRecording(view.width, view.height))
        }
    }

    /** Closes what the test started, so that no screen of it outlives the test. */
    fun closeAll() {
        started.forEach { it.close() }
        // App is a single object for the whole process, so clearing the list gives the next test
        // an empty start.
        started.clear()
    }

    /** The identity that onboarding leaves on the device, and a selfie when asked. */
    fun identity(me: DeviceActivationOutput, selfie: Boolean = true) {
        // ApplicationContext.context is set before VoteMeLocalStorage.shared() is first reached.
        ApplicationContext.context = context
        val storage = VoteMeLocalStorage.shared()
        storage.firstName = "Ada"
        storage.lastName = "Lovelace"
        storage.phoneNumber = me.phoneNumber
        storage.memberId = me.memberId
        storage.activationKey = me.activationKey
        storage.onBoardingStep = OnboardingStep.Done
        // A new ARGB_8888 bitmap starts fully transparent, so the selfie is a blank 64 by 64
        // image.
        if (selfie) storage.setSelfie(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
    }

    /** Ballot ids stored on the device, as the list keeps them. */
    fun store(vararg ballots: BallotInfoOutput) {
        ApplicationContext.context = context
        // Only each ballot's ballotId is written to the device; its title and other fields are
        // not.
        ballots.forEach { VoteMeLocalStorage.shared().addToBallotMyBallots(it.ballotId) }
    }
}

/** Waits, as the app loads from the stand-in, until a text shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * The Compose rule for the app's screens. Its effects run on its test dispatcher, where a
 * withContext(Dispatchers.IO) leaves the main thread as on a device (with Dispatchers.Main as the
 * effect context, the rule's own interceptor keeps the main one, and Coil refuses to fetch a
 * picture there). That dispatcher runs a coroutine on the thread that launches it, so the network
 * callbacks, from which the app launches coroutines that reach the UI, come on the main thread.
 */
fun appComposeRule(): ComposeTestRule = AppComposeRule(createEmptyComposeRule())

private class AppComposeRule(private val rule: ComposeTestRule) : ComposeTestRule by rule {
    // drawFrames runs before every check of the condition, so a painter waiting for its first draw
    // can start loading while the rule polls.
    override fun waitUntil(timeoutMillis: Long, condition: () -> Boolean) =
        rule.waitUntil(timeoutMillis) { App.drawFrames(); condition() }

    override fun apply(base: Statement, description: Description): Statement = rule.apply(object : Statement() {
        override fun evaluate() = try {
            // FuelManager.instance is shared across tests, so the executor is set again on every
            // run, inside the rule's own statement.
            FuelManager.instance.callbackExecutor = Executor(Handler(Looper.getMainLooper())::post)
            base.evaluate()
        } finally {
            // Being in finally, the scenarios close even when the test throws.
            App.closeAll()
        }
    }, description)
}

/** Starts the app with the ballot stored on the device and opens its card on the list. */
fun ComposeTestRule.openBallot(ballot: BallotInfoOutput): ActivityScenario<MainActivity> {
    App.store(ballot)
    // The ballot is stored before the app starts, so the list sees its id on its first load.
    val scenario = App.start()
    waitForText(ballot.title)
    onNodeWithText(ballot.title).performClick()
    return scenario
}

/**
 * Answers the picture picker or the camera that the app started with a picture of its own: the
 * camera writes it to the uri that it was given, the picker hands back the picture's own uri.
 */
fun ActivityScenario<MainActivity>.deliverPicture() {
    // A single solid color at 800 by 600, so the picture holds no face.
    val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.rgb(200, 150, 120))
    onActivity { activity ->
        val shadow = shadowOf(activity)
        // deliverPicture must run after the app has started the picker or the camera, since it
        // takes the next pending start.
        val started = shadow.nextStartedActivityForResult
        // A camera intent carries EXTRA_OUTPUT, and that uri is used. A picker intent has none, so
        // a new cache file is used instead, named with nanoTime to keep it unique.
        val uri = IntentCompat.getParcelableExtra(started.intent, MediaStore.EXTRA_OUTPUT, Uri::class.java)
            ?: Uri.fromFile(File(App.context.cacheDir, "picture-${System.nanoTime()}.jpg"))
        // The JPEG, at quality 90, is written through the content resolver, which handles both the
        // file uri and the camera's output uri.
        activity.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // In both cases the result intent carries the uri as its data.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
