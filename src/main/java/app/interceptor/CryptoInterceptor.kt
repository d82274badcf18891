/*
 * Encrypts outgoing request bodies and decrypts successful non-JSON responses, using AesCipher
 * with a passphrase chosen by the Environment passed in. intercept first rebuilds the request with
 * a Base64 cipher-text body, proceeds, then passes the response to decryptResponse only when it
 * has status 200 and no JSON content type. Each call builds its own AesCipher and HexConverter, so
 * the only state shared across calls is the passphrase.
 */
package app.interceptor

import android.util.Base64
import attribution2.Environment
import app.keys.AesCipher
import app.keys.HexConverter
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class CryptoInterceptor(env: Environment) : Interceptor {

    /**
     * Fixed when the interceptor is built; PROD gets one value and every other Environment gets
     * the other.
     */
    private val key: String = when (env) {
        Environment.PROD -> "PROD_KEY_PLACEHOLDER"
        else -> "DEV_KEY_PLACEHOLDER"
    }

    /**
     * Writes the body into an in-memory buffer and reads it back as UTF-8, so the plain text can
     * be handed to the cipher.
     */
    private fun bodyToString(body: RequestBody): String {
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    // The encrypted body is Base64 of a hex string: 64 chars for the key derivation input,
    // 32 chars for the second cipher parameter, then the cipher text.
    private fun decryptResponse(response: Response): Response {
        // string() consumes the body, so every path below must return a response with a new body.
        val responseStr = response.body!!.string()

        // The match ignores case, so any casing of a plain "OK" body is passed through without
        // decoding, in a fresh body since the original one has been read.
        if (responseStr.equals("OK", true)) {
            return response.newBuilder().body(responseStr.toResponseBody(response.body!!.contentType())).build()
        }

        // The decoded bytes are turned into hex so they can be split by character offsets: 64 hex
        // chars are 32 bytes and 32 hex chars are 16 bytes.
        val decoded = Base64.decode(responseStr, Base64.DEFAULT)
        val converter = HexConverter()
        val hexCipherText = converter.encodeHex(decoded)

        val cipher = AesCipher()

        val salt = converter.decodeHex(hexCipherText.substring(0, 64))
        val iv = converter.decodeHex(hexCipherText.substring(64, 64 + 32))
        val data = converter.decodeHex(hexCipherText.substring(64 + 32))

        // The key is derived from the passphrase and the salt read from the body, matching how
        // encryptRequest derives it from a fresh salt.
        val aesKey = cipher.deriveKey(key, salt)
        val plainText = cipher.decrypt(aesKey, iv, data)
        // The decrypted body is always labelled as JSON, whatever content type the server sent.
        val contentType = "application/json".toMediaType()
        val newBody = plainText.toResponseBody(contentType)
        return response.newBuilder().body(newBody).build()
    }

    @Throws(IOException::class)
    private fun encryptRequest(builder: Request.Builder, method: String, body: RequestBody?): Request.Builder {

        if (body != null) {
            val cipher = AesCipher()


            // A fresh salt and IV per request mean the same body encrypts to different text each
            // time.
            val salt: ByteArray = cipher.generateSalt()
            val iv: ByteArray = cipher.generateIv()
            val aesKey = cipher.deriveKey(key, salt)
            val encryptedBody: String = cipher.encrypt(
                aesKey,
                salt,
                iv,
                bodyToString(body)
            )

            val converter: HexConverter = HexConverter()
            // encrypt returns hex, which is turned back into raw bytes and then Base64-encoded on
            // one line with NO_WRAP.
            val data: ByteArray = converter.decodeHex(encryptedBody)

            val encoded = Base64.encode(data, Base64.NO_WRAP)
            // Built with no media type; the Content-Type header comes from elsewhere in the
            // request.
            val newBody = String(encoded, StandardCharsets.UTF_8).toRequestBody()

            when (method) {
                "PATCH" -> builder.patch(newBody)
                "POST" -> builder.post(newBody)
                "PUT" -> builder.put(newBody)
            }
        }

        return builder
    }

    private fun hasJsonContentType(response: Response): Boolean {
        // The header name is compared in lower case, but the value check is case-sensitive, so
        // "Application/JSON" would not count as JSON.
        return response.headers.any {
            it.first
                .lowercase(Locale.ENGLISH) == "content-type" && it.second
                .contains("application/json")
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = encryptRequest(request.newBuilder(), request.method, request.body).build()

        val response = chain.proceed(request)
        // Error responses and JSON responses are returned without decryption.
        val shouldDecrypt = response.code == 200 && !hasJsonContentType(response)

        return if (shouldDecrypt) decryptResponse(response) else response
    }
}
