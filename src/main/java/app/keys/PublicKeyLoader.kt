/*
 * Reads a named raw resource as text and turns the PEM public key in it into an RSA PublicKey. The
 * header, footer and newlines are stripped, and the remainder is Base64-decoded and parsed as an
 * X.509 key spec.
 */
package app.keys

import android.content.Context
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * getIdentifier yields 0 for an unknown name, and openRawResource then throws
 * Resources.NotFoundException.
 */
fun Context.readRawResource(name: String): String =
    resources.openRawResource(resources.getIdentifier(name, "raw", packageName)).readStream()

fun Context.loadPublicKey(name: String): PublicKey =
    readRawResource(name)
        .replace("-----BEGIN PUBLIC KEY-----", "")
        .replace("-----END PUBLIC KEY-----", "")
        .replace("\n", "")
        .run { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(this, Base64.DEFAULT))) }

/**
 * Both streams are closed even if copying throws; toString decodes the bytes with the platform
 * default charset.
 */
private fun InputStream.readStream(): String {
    val output = ByteArrayOutputStream()
    try {
        copyTo(output)
    } finally {
        output.close()
        closeQuietly()
    }
    return output.toString()
}

private fun InputStream.closeQuietly() = try {
    close()
} catch (ignored: Exception) {
}
