package com.bravotec.voteme

import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

/**
 * Starts the app as Android would: the manifest's content providers first (Firebase's init
 * provider, which configures Firebase from the resource values, and the FileProvider), then
 * MainActivity, on the ballot API stand-in.
 */
object App {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun start(intent: Intent? = null): ActivityScenario<MainActivity> {
        StandIn.server
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        info.providers?.sortedByDescending { it.initOrder }?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        return if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }
}
