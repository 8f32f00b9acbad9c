/*
 * Keeps the user's profile, onboarding progress, feature flags, selfie and ballot id sets in one
 * private SharedPreferences file, so nothing persisted lives in the object itself. Each accessor
 * resolves its key from a string resource through ApplicationContext.context, which must be set
 * before any call. Writes go through apply, which updates the in-memory copy at once and writes to
 * disk in the background. The activation key is the one value stored encrypted: it is
 * RSA-encrypted via Cryptore under the alias "activationKey" and saved as Base64 text.
 */
package com.bravotec.voteme.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.bravotec.voteme.ApplicationContext
import com.bravotec.voteme.R
import com.bravotec.voteme.models.OnboardingStep
import com.kazakago.cryptore.CipherAlgorithm
import com.kazakago.cryptore.Cryptore
import java.io.ByteArrayOutputStream

class VoteMeLocalStorage {

    private var ballotsHasBeenModified = false
    private val myballots = ArrayList<String>()
    private val joinedballots = ArrayList<String>()

    companion object {
        // Builds a new instance on every call rather than caching one; instances still agree
        // because every accessor reads and writes the same preferences file.
        fun shared(): VoteMeLocalStorage {
            return VoteMeLocalStorage()
        }
    }

    // Property forms of the accessors below, for callers that read and assign them as properties.
    var firstName: String
        @JvmName("firstNameValue") get() = getFirstName()
        @JvmName("firstNameAssign") set(value) = setFirstName(value)
    var lastName: String
        @JvmName("lastNameValue") get() = getLastName()
        @JvmName("lastNameAssign") set(value) = setLastName(value)
    var phoneNumber: String
        @JvmName("phoneNumberValue") get() = getPhoneNumber()
        @JvmName("phoneNumberAssign") set(value) = setPhoneNumber(value)
    var memberId: String
        @JvmName("memberIdValue") get() = getMemberId()
        @JvmName("memberIdAssign") set(value) = setMemberId(value)
    var activationKey: String
        @JvmName("activationKeyValue") get() = getActivationKey()
        @JvmName("activationKeyAssign") set(value) = setActivationKey(value)
    /**
     * Read-only, because writes go through the two setSelfie overloads.
     */
    val selfie: Bitmap?
        @JvmName("selfieValue") get() = getSelfie()
    var onBoardingStep: OnboardingStep
        @JvmName("onBoardingStepValue") get() = onBoardingStep()
        @JvmName("onBoardingStepAssign") set(value) = setOnBoardingStep(value)

    /**
     * Android caches SharedPreferences per file name within a process, so calling this on each
     * access returns the same shared object; MODE_PRIVATE limits the file to this app.
     */
    private fun prefs(): SharedPreferences {
        val context = ApplicationContext.context
        return context.getSharedPreferences(
            context.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
    }

    /**
     * Reads false until setShownWelcome(true) has been written.
     */
    fun isShownWelcome(): Boolean {
        val context = ApplicationContext.context
        return prefs().getBoolean(context.getString(R.string.welcomescreenshowflag), false)
    }

    fun setShownWelcome(value: Boolean) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putBoolean(context.getString(R.string.welcomescreenshowflag), value)
        editor.apply()
    }

    /**
     * JPEG at quality 100 drops any alpha channel. Base64.DEFAULT inserts line breaks, which
     * decodeImage's Base64.decode accepts.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    private fun decodeImage(base64Str: String): Bitmap? {
        // Skip any data URI prefix up to and including the first comma
        val bytes = Base64.decode(base64Str.substring(base64Str.indexOf(",") + 1), Base64.DEFAULT)
        // Returns null if the bytes are not a decodable image; malformed Base64 makes
        // Base64.decode throw IllegalArgumentException before this line.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * With nothing stored, OnboardingStep.Welcome.value is passed to OnboardingStep.fromInt, so a
     * fresh install starts at Welcome.
     */
    fun onBoardingStep(): OnboardingStep {
        val context = ApplicationContext.context
        return OnboardingStep.fromInt(
            prefs().getInt(
                context.getString(R.string.onboarding_step),
                OnboardingStep.Welcome.value
            )
        )
    }

    fun setOnBoardingStep(step: OnboardingStep) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putInt(context.getString(R.string.onboarding_step), step.value)
        editor.apply()
    }

    /**
     * Returns null both when no selfie was stored and when the stored text does not decode to a
     * bitmap.
     */
    fun getSelfie(): Bitmap? {
        val context = ApplicationContext.context
        val s = prefs().getString(context.getString(R.string.selfie_photo), null)
        return if (s == null) {
            null
        } else {
            decodeImage(s)
        }
    }

    fun setSelfie(value: Bitmap) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.selfie_photo), encodeImage(value))
        editor.apply()
    }

    /**
     * Stores the bytes as given, without recompressing; getSelfie only returns a bitmap if they
     * are already an encoded image that BitmapFactory can read.
     */
    fun setSelfie(value: ByteArray) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(
            context.getString(R.string.selfie_photo), Base64.encodeToString(
                value,
                Base64.DEFAULT
            )
        )
        editor.apply()
    }

    fun getFirstName(): String {
        val context = ApplicationContext.context
        // With a non-null default, getString returns the stored text or "" when the key is unset;
        // the other plain string getters follow the same pattern.
        return prefs().getString(context.getString(R.string.first_name), "")!!
    }

    fun setFirstName(value: String) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.first_name), value)
        editor.apply()
    }

    fun getLastName(): String {
        val context = ApplicationContext.context
        return prefs().getString(context.getString(R.string.last_name), "")!!
    }

    fun setLastName(value: String) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.last_name), value)
        editor.apply()
    }

    fun getPhoneNumber(): String {
        val context = ApplicationContext.context
        return prefs().getString(context.getString(R.string.phone_number), "")!!
    }

    fun setPhoneNumber(value: String) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.phone_number), value)
        editor.apply()
    }

    fun getMemberId(): String {
        val context = ApplicationContext.context
        return prefs().getString(context.getString(R.string.member_id), "")!!
    }

    fun setMemberId(value: String) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.member_id), value)
        editor.apply()
    }

    /**
     * Returns "" both when nothing is stored and when decryption throws, for example after the
     * keystore entry is lost, so callers cannot tell the two apart and hasValidIdentity treats
     * both as missing.
     */
    fun getActivationKey(): String {
        val context = ApplicationContext.context
        val cipherText = prefs().getString(context.getString(R.string.activation_key), "")!!
        // Skips the Cryptore call entirely for the unset case.
        if (cipherText == "") {
            return ""
        }
        return try {
            decrypt(context, "activationKey", cipherText)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Exceptions from encrypt are not caught here and reach the caller; nothing is written if
     * encryption fails.
     */
    fun setActivationKey(value: String) {
        val context = ApplicationContext.context
        val encryptedValue = encrypt(context, "activationKey", value)
        val editor = prefs().edit()
        editor.putString(context.getString(R.string.activation_key), encryptedValue)
        editor.apply()
    }

    /**
     * This flag, the reviewer flag and both push-notification flags all default to false until
     * their setter stores true.
     */
    fun getWinner(): Boolean {
        val context = ApplicationContext.context
        return prefs().getBoolean(context.getString(R.string.isawinner), false)
    }

    fun setWinner(value: Boolean) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putBoolean(context.getString(R.string.isawinner), value)
        editor.apply()
    }

    fun getReviwer(): Boolean {
        val context = ApplicationContext.context
        return prefs().getBoolean(context.getString(R.string.isareviwer), false)
    }

    fun setReviwer(value: Boolean) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putBoolean(context.getString(R.string.isareviwer), value)
        editor.apply()
    }

    fun getHasActivatedPushNotification(): Boolean {
        val context = ApplicationContext.context
        return prefs().getBoolean(context.getString(R.string.hasactivatedpushnotification), false)
    }

    fun setHasActivatedPushNotification(value: Boolean) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putBoolean(context.getString(R.string.hasactivatedpushnotification), value)
        editor.apply()
    }

    fun getNeedAskToActivatePushNotification(): Boolean {
        val context = ApplicationContext.context
        return prefs().getBoolean(
            context.getString(R.string.needasktoactivatepushnotification),
            false
        )
    }

    fun setNeedAskToActivatePushNotification(value: Boolean) {
        val context = ApplicationContext.context
        val editor = prefs().edit()
        editor.putBoolean(context.getString(R.string.needasktoactivatepushnotification), value)
        editor.apply()
    }

    /**
     * Copies the stored set, so changes to the result never reach storage; when the key is unset
     * this gives an empty set.
     */
    fun getmyballots(): HashSet<String> {
        val context = ApplicationContext.context
        val v = prefs().getStringSet(context.getString(R.string.myballots), setOf())
        return HashSet(v!!)
    }

    /**
     * Android forbids modifying the set returned by getStringSet, so the method copies it, merges
     * in the new values and writes the copy back. Duplicates collapse in the set, and an empty
     * input rewrites the set unchanged.
     */
    fun addToBallotsMyBallots(values: HashSet<String>) {
        val context = ApplicationContext.context
        val preferences = prefs()
        val copy = preferences
            .getStringSet(context.getString(R.string.myballots), setOf())
        val s = HashSet(copy!!)
        val editor = preferences.edit()
        for (value in values) {
            s.add(value)
        }
        editor.putStringSet(context.getString(R.string.myballots), s)
        editor.apply()
    }

    /**
     * Same read-copy-write as addToBallotsMyBallots, but for a single id.
     */
    fun addToBallotMyBallots(value: String) {
        val context = ApplicationContext.context
        val preferences = prefs()
        val copy = preferences.getStringSet(context.getString(R.string.myballots), setOf())
        val s = HashSet(copy!!)
        val editor = preferences.edit()
        s.add(value)
        editor.putStringSet(context.getString(R.string.myballots), s)
        editor.apply()
    }

    /**
     * Removing an id that is not present leaves the set as it was, though it is still written
     * back.
     */
    fun removeBallotFromMyBallots(value: String) {
        val context = ApplicationContext.context
        val preferences = prefs()
        val copy = preferences.getStringSet(context.getString(R.string.myballots), setOf())
        val s = HashSet(copy!!)
        val editor = preferences.edit()
        s.remove(value)
        editor.putStringSet(context.getString(R.string.myballots), s)
        editor.apply()
    }

    /**
     * Uses a separate key from the myballots set, so a ballot can be in either set, in both or in
     * neither.
     */
    fun addToMyJoinedBallots(value: String) {
        val context = ApplicationContext.context
        val preferences = prefs()
        val copy = preferences.getStringSet(context.getString(R.string.joinedballots), setOf())
        val s = HashSet(copy!!)
        val editor = preferences.edit()
        s.add(value)
        editor.putStringSet(context.getString(R.string.joinedballots), s)
        editor.apply()
    }

    /**
     * No copy is made here, because the stored set is only read.
     */
    fun isJoinedBallot(value: String): Boolean {
        val context = ApplicationContext.context
        val prefs = prefs()
        val copy = prefs.getStringSet(context.getString(R.string.joinedballots), setOf())
        return copy!!.contains(value)
    }

    /**
     * Checks fields in order and stops at the first empty one; the activation key comes last, and
     * it is the only check that decrypts. The member id is not checked.
     */
    fun hasValidIdentity(): Boolean {
        if (this.getFirstName().isEmpty()) return false
        if (this.getLastName().isEmpty()) return false
        if (this.getPhoneNumber().isEmpty()) return false
        return !this.getActivationKey().isEmpty()
    }

    /**
     * Decodes the whole stored image just to test for null, so a stored but undecodable selfie
     * counts as absent.
     */
    fun hasSelfie(): Boolean {
        return this.getSelfie() != null
    }

    /**
     * Builds a fresh Cryptore for the alias on each call. encrypt and decrypt must use the same
     * alias, or the ciphertext cannot be read back.
     */
    fun getCryptore(context: Context, alias: String): Cryptore {
        val builder = Cryptore.Builder(alias, CipherAlgorithm.RSA)
        builder.setContext(context)
        return builder.build()
    }

    fun encrypt(context: Context, alias: String, plainStr: String): String {
        // Encodes as UTF-8 both here and in decrypt, so non-ASCII keys round-trip unchanged.
        val plainBytes = plainStr.toByteArray(charset("UTF-8"))
        val encryptResult = getCryptore(context, alias).encrypt(plainBytes)
        // Only the ciphertext bytes from the result are kept; decrypt therefore passes null as its
        // second argument.
        return Base64.encodeToString(encryptResult.bytes, Base64.DEFAULT)
    }

    fun decrypt(context: Context, alias: String, encryptedStr: String): String {
        // Reverses encrypt's steps in the opposite order: Base64 decode, RSA decrypt, then UTF-8
        // decode; getActivationKey catches any exception thrown along the way.
        val encryptedByte = Base64.decode(encryptedStr, Base64.DEFAULT)
        val c = getCryptore(context, alias)
        val plainBytes = c.decrypt(encryptedByte, null).bytes
        return String(plainBytes, charset("UTF-8"))
    }

}
