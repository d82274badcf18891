package app.keys

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Password-based AES: PBKDF2 (HMAC-SHA1, 10000 rounds) gives a 256-bit key from the password and a
 * 32-byte salt; bodies are AES/CBC/PKCS5Padding with a 16-byte IV.
 */
class AesCipher {
    private val random = SecureRandom()

    fun generateSalt(): ByteArray = ByteArray(SALT_SIZE).also(random::nextBytes)

    fun generateIv(): ByteArray = ByteArray(IV_SIZE).also(random::nextBytes)

    fun deriveKey(password: String, salt: ByteArray): SecretKey {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_SIZE)
        val encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        return SecretKeySpec(encoded, "AES")
    }

    /**
     * Returns the hex of salt, IV and cipher text, in that order.
     */
    fun encrypt(key: SecretKey, salt: ByteArray, iv: ByteArray, plainText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return HexConverter().encodeHex(salt + iv + cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)))
    }

    fun decrypt(key: SecretKey, iv: ByteArray, data: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
        return String(cipher.doFinal(data), Charsets.UTF_8)
    }

    private companion object {
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        const val SALT_SIZE = 32
        const val IV_SIZE = 16
        const val ITERATIONS = 10000
        const val KEY_SIZE = 256
    }
}
