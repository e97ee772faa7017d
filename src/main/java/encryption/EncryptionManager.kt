/*
 * Keeps secrets (the media decryption keys) encrypted at rest: AES-CBC with a key derived from the
 * setup parameter's encryption key (SHA-256) and a random IV stored in front of the cipher text,
 * Base64-encoded.
 */
package encryption

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptionManager(key: String? = null) {
    private var secret: SecretKeySpec? = key?.let { spec(it) }

    fun setKey(key: String) {
        secret = spec(key)
    }

    fun encrypt(clear: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, requireNotNull(secret) { "no encryption key" }, IvParameterSpec(iv))
        return Base64.encodeToString(iv + cipher.doFinal(clear.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(encrypted: String): String {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, requireNotNull(secret) { "no encryption key" }, IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16), Charsets.UTF_8)
    }

    private fun spec(key: String) =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }
}
