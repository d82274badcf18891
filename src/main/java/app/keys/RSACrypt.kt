package app.keys

import android.util.Base64
import java.security.PublicKey
import javax.crypto.Cipher

/**
 * RSA (PKCS#1 v1.5) encryption with the server's public key; the result is Base64.
 */
class RSACrypt {
    fun encrypt(plainText: String, key: PublicKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }
}
