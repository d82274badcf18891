// Guards the protocol of the stand-in for the app's API server (not available here): a small
// client of its own does the same crypto as the app (AES bodies, RSA-signed timestamp, tokens).
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiServerTest {
    private val server = ApiServer().apply { start() }
    private val gson = Gson()
    private val publicKey = File("src/main/res/raw/id_pub").readText()
        .replace(Regex("-----(BEGIN|END) PUBLIC KEY-----|\\s"), "")
        .let { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(it))) }

    @After fun stop() = server.stop()

    private class Reply(val code: Int, val contentType: String?, val text: String) {
        fun json(): JsonObject = Gson().fromJson(text, JsonObject::class.java)
        fun str(key: String): String = json().get(key).asString
    }

    private fun sign(seconds: Long = System.currentTimeMillis() / 1000): String {
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
        return Base64.getEncoder().encodeToString(rsa.doFinal(seconds.toString().toByteArray()))
    }

    private fun aes(mode: Int, salt: ByteArray, iv: ByteArray): Cipher {
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec("PROD_KEY_PLACEHOLDER".toCharArray(), salt, 10000, 256)).encoded
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
    }

    private fun encrypt(text: String): String {
        val salt = ByteArray(32).also(SecureRandom()::nextBytes)
        val iv = ByteArray(16).also(SecureRandom()::nextBytes)
        return Base64.getEncoder().encodeToString(salt + iv + aes(Cipher.ENCRYPT_MODE, salt, iv).doFinal(text.toByteArray()))
    }

    private fun decrypt(text: String): String {
        val b = Base64.getMimeDecoder().decode(text)
        return String(aes(Cipher.DECRYPT_MODE, b.copyOf(32), b.copyOfRange(32, 48)).doFinal(b, 48, b.size - 48))
    }

    private fun call(method: String, path: String, body: String? = null, token: String? = null, xaea: String? = sign()): Reply {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/text")
        c.setRequestProperty("Content-Encrypted", "aes")
        token?.let { c.setRequestProperty("Authorization", it) }
        xaea?.let { c.setRequestProperty("xaea-12", it) }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(encrypt(body).toByteArray()) }
        }
        val raw = (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().toString(Charsets.UTF_8)
        val json = c.contentType.orEmpty().contains("application/json")
        return Reply(c.responseCode, c.contentType, if (c.responseCode == 200 && !json) decrypt(raw) else raw)
    }

    private fun register(deviceId: String, referal: String? = null): Reply = call(
        "POST", "users", gson.toJson(mapOf(
            "deviceId" to deviceId, "appsflyerId" to "af", "advertiserId" to "ad", "firebaseToken" to "ft",
            "firebaseAppInstanceId" to "fi", "language" to "de", "regionCode" to "DE", "referalCode" to referal,
        )),
    )

    private fun assertError(reply: Reply, code: Int, error: String) {
        assertEquals(code, reply.code)
        assertEquals("application/json", reply.contentType)
        assertEquals(error, reply.str("error"))
    }

    @Test
    fun tokensExpireAndAreRefreshed() {
        val user = register("device-1", referal = "FRIEND01")
        assertEquals(200, user.code)
        assertEquals("application/text", user.contentType)
        val uuid = user.str("uuid")
        assertEquals("de", user.str("language"))
        assertTrue(user.json().get("active").asBoolean)
        assertEquals(8, user.str("referalCode").length)
        val validUntil = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(user.str("token_time"))
        assertTrue(validUntil.time > System.currentTimeMillis() + 50 * 60 * 1000)
        assertEquals("FRIEND01", server.userByDevice("device-1")!!.referredBy)

        val again = register("device-1")
        assertEquals(uuid, again.str("uuid"))
        assertNotEquals(user.str("token"), again.str("token"))
        val token = again.str("token")
        assertEquals(200, call("GET", "ifconfig", token = token).code)

        server.expireTokens()
        assertError(call("GET", "ifconfig", token = token), 401, "token expired")
        assertError(call("GET", "ifconfig"), 401, "token expired")
        val refreshed = call("POST", "users/$uuid/token", body = "")
        assertEquals(200, refreshed.code)
        assertTrue(refreshed.json().has("token_time"))
        val ifconfig = call("GET", "ifconfig", token = refreshed.str("token"))
        assertEquals(200, ifconfig.code)
        assertEquals("AS0", ifconfig.str("asn"))
        assertEquals(404, call("POST", "users/nobody/token", body = "").code)
    }

    @Test
    fun unsignedOrBadlySignedRequestsAreRejected() {
        assertError(call("POST", "users", body = "{}", xaea = null), 401, "bad signature")
        assertError(call("GET", "servers", xaea = "bm90IHNpZ25lZA=="), 401, "bad signature")
        assertError(call("GET", "servers", xaea = sign(System.currentTimeMillis() / 1000 - 1000)), 401, "bad signature")
        assertEquals(200, register("device-2").code)
    }

    @Test
    fun premiumClustersNeedASubscription() {
        val token = register("device-3").str("token")
        val servers = gson.fromJson(call("GET", "servers?lang=en", token = token).text, Array<JsonObject>::class.java)
        assertEquals(6, servers.size)
        val (free, premium) = servers.partition { it.get("type").asString == "free" }.let { it.first[0] to it.second[0] }
        val freeId = free.get("uuid").asString
        val premiumId = premium.get("uuid").asString

        assertError(call("GET", "servers/$premiumId/cluster?protocol=udp&port=1194", token = token), 403, "premium server")
        val cluster = call("GET", "servers/$freeId/cluster?protocol=udp&port=1194", token = token)
        assertEquals(200, cluster.code)
        val ovpn = cluster.str("raw_ovpn")
        assertTrue(ovpn.contains("remote ${cluster.str("address")} ${cluster.json().get("port").asInt}"))
        assertTrue(ovpn.contains("proto udp") && ovpn.contains("{user_name}") && ovpn.contains("{user_password}"))
        assertNotEquals(cluster.str("otp"), call("GET", "servers/$freeId/cluster", token = token).str("otp"))
        assertEquals(404, call("GET", "servers/nope/cluster", token = token).code)

        server.grantSubscription(server.userByDevice("device-3")!!.uuid, "ONBOARDING_TRIAL")
        assertEquals(200, call("GET", "servers/$premiumId/cluster?protocol=udp&port=1194", token = token).code)
    }

    @Test
    fun subscriptionsAreRestoredAndVerified() {
        val token = register("device-4").str("token")
        val userId = server.userByDevice("device-4")!!.uuid
        assertEquals(404, call("GET", "subscription/restore", token = token).code)
        assertEquals(404, call("GET", "subscription", token = token).code)

        server.grantSubscription(userId, status = "BILLING_RETRY", expiresAt = Date(System.currentTimeMillis() - 1000))
        assertError(call("GET", "subscription/restore", token = token), 403, "subscription expired")
        assertEquals("BILLING_RETRY", call("GET", "subscription", token = token).str("status"))

        assertEquals(400, call("POST", "subscription/verify", body = """{"productId":"monthly"}""", token = token).code)
        val purchase = """{"orderId":"GPA.1","packageName":"host.mate.vpn","productId":"monthly","purchaseTime":1,
            "purchaseState":0,"purchaseToken":"tok","acknowledged":false}"""
        val verified = call("POST", "subscription/verify", body = purchase, token = token)
        assertEquals(200, verified.code)
        assertEquals("SUBSCRIPTION", verified.str("type"))
        assertEquals(5, verified.json().get("deviceLimit").asInt)
        val restored = call("GET", "subscription/restore", token = token)
        assertEquals(200, restored.code)
        assertEquals("monthly", restored.str("productId"))
        assertEquals(verified.str("uuid"), restored.str("uuid"))
    }
}
