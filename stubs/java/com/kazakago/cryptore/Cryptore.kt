// Stand-in for the Cryptore library, which no package registry serves: a small working
// replacement. Real RSA (RSA/ECB/PKCS1Padding); one key pair per alias, kept in the app's private
// files so that it outlasts the instance and a restart of the app.
package com.kazakago.cryptore

import android.content.Context
import java.io.File
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Only RSA is offered here, whereas the library's CipherAlgorithm also has AES.
 */
enum class CipherAlgorithm { RSA }

class EncryptResult(val bytes: ByteArray, val cipherIV: ByteArray?)

class DecryptResult(val bytes: ByteArray)

class Cryptore private constructor(private val keyPair: KeyPair) {

    fun encrypt(plainByte: ByteArray): EncryptResult {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.public)
        return EncryptResult(cipher.doFinal(plainByte), null)
    }

    /** RSA takes no initialisation vector, so cipherIV is not used. */
    fun decrypt(encryptedByte: ByteArray, cipherIV: ByteArray?): DecryptResult {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
        return DecryptResult(cipher.doFinal(encryptedByte))
    }

    class Builder(private val alias: String, private val cipherAlgorithm: CipherAlgorithm) {
        private var context: Context? = null

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun build(): Cryptore {
            // Keys are plain files under filesDir here, whereas the library keeps them in the
            // Android KeyStore.
            val dir = File(checkNotNull(context) { "setContext first" }.filesDir, "cryptore")
            return Cryptore(loadOrCreate(File(dir, "$alias.pub"), File(dir, "$alias.key")))
        }

        // One lock for all builders, so that two of them never make two key pairs for one alias.
        private fun loadOrCreate(publicFile: File, privateFile: File): KeyPair = synchronized(Cryptore::class.java) {
            val factory = KeyFactory.getInstance(cipherAlgorithm.name)
            if (publicFile.exists() && privateFile.exists()) {
                return@synchronized KeyPair(
                    factory.generatePublic(X509EncodedKeySpec(publicFile.readBytes())),
                    factory.generatePrivate(PKCS8EncodedKeySpec(privateFile.readBytes()))
                )
            }
            val generator = KeyPairGenerator.getInstance(cipherAlgorithm.name)
            generator.initialize(2048)
            val pair = generator.generateKeyPair()
            publicFile.parentFile?.mkdirs()
            publicFile.writeBytes(pair.public.encoded)
            privateFile.writeBytes(pair.private.encoded)
            pair
        }
    }

    companion object {
        private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    }
}
