/*
 * Checks the device's stored identity. It is valid only when the first name, last name, phone
 * number and activation key are all set, and the key is written to shared preferences in a form
 * that does not contain the plain key. A stored value that the storage cannot read back gives an
 * empty key, and so no identity. setUp gives ApplicationContext the Robolectric application before
 * any call to shared().
 */
package com.bravotec.voteme.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoteMeLocalStorageTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        ApplicationContext.context = context
    }

    @Test
    fun identityOutlastsTheInstanceWithTheKeyEncrypted() {
        // Relies on the test starting with nothing stored.
        assertFalse(VoteMeLocalStorage.shared().hasValidIdentity())
        VoteMeLocalStorage.shared().firstName = "Ada"
        VoteMeLocalStorage.shared().lastName = "Lovelace"
        VoteMeLocalStorage.shared().phoneNumber = "+15550100"
        // The names and phone alone are not enough while the key is missing.
        assertFalse(VoteMeLocalStorage.shared().hasValidIdentity())
        VoteMeLocalStorage.shared().activationKey = "secret-key"

        val storage = VoteMeLocalStorage.shared()
        assertEquals("Ada", storage.getFirstName())
        assertEquals("secret-key", storage.activationKey)
        assertTrue(storage.hasValidIdentity())
        // Reads the raw preference under the same resource keys, to check that the key is not
        // stored as written.
        val stored = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            .getString(context.getString(R.string.activation_key), "")!!
        assertNotEquals("", stored)
        assertFalse(stored.contains("secret-key"))

        // Clearing any one part again makes the identity invalid.
        storage.setLastName("")
        assertFalse(VoteMeLocalStorage.shared().hasValidIdentity())
    }

    @Test
    fun anUnreadableKeyReadsAsNoIdentity() {
        VoteMeLocalStorage.shared().firstName = "Ada"
        VoteMeLocalStorage.shared().lastName = "Lovelace"
        VoteMeLocalStorage.shared().phoneNumber = "+15550100"
        context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
            .edit().putString(context.getString(R.string.activation_key), "bm90IGEgY2lwaGVy").commit()
        // The unreadable value reads back as an empty key instead of throwing.
        assertEquals("", VoteMeLocalStorage.shared().activationKey)
        assertFalse(VoteMeLocalStorage.shared().hasValidIdentity())
    }
}
