// Stand-in for the app's API server (not available here): a small in-memory HTTP server that
// speaks the app's protocol (AES-encrypted bodies, RSA-signed timestamps in `xaea-12`, tokens) for
// local runs and tests. Users, tokens and subscriptions live in memory; the server list, the
// ifconfig table, the OpenVPN template and the RSA private key are read from the data directory.
// It also stands in for the two Google backends Firebase calls at the app's start (Firebase
// Installations and the Remote Config fetch, under /v1/projects/): plain JSON, installations and
// their tokens in memory, the template from remote_config.json (values from the app's assets) plus
// `apiUrl` = this server. The SDK reaches them through the test helper that routes Google's hosts here.
package apiserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs

class ApiServer(port: Int = 0, dataDir: File = File("stubs/apiserver"), assetsDir: File = File("src/main/assets")) {

    /** A registered user; [referredBy] is the `referalCode` its registration carried. */
    class UserRecord(val uuid: String, val deviceId: String, val referalCode: String, val referredBy: String?) {
        @Volatile var language: String = "en"
        @Volatile var subscription: Subscription? = null
    }

    /** Serialized as the app's Subscription (`status` may be null, e.g. "BILLING_RETRY"). */
    data class Subscription(
        val uuid: String, val productId: String, val expiresAt: Date, val type: String,
        val status: String?, val deviceLimit: Int, val devicesLinked: Int,
    ) {
        fun isActive() = expiresAt.after(Date())
    }

    private class Token(val userId: String, var validUntil: Date)
    private class ServerEntry(val server: JsonObject, val address: String, val port: Int)
    private class Fail(val code: Int, message: String) : Exception(message)
    /** A Firebase installation: [authTokens] maps each token issued to the time it expires. */
    private class Installation(val fid: String, val refreshToken: String) { val authTokens = HashMap<String, Long>() }

    /** How long new tokens stay valid (test hook). */
    @Volatile var tokenLifetimeMillis: Long = 60 * 60 * 1000L

    private val gson: Gson = GsonBuilder().serializeNulls().setDateFormat(DATE_PATTERN).create()
    private val random = SecureRandom()
    private val users = LinkedHashMap<String, UserRecord>()
    private val tokens = HashMap<String, Token>()
    private val installations = HashMap<String, Installation>()

    private val privateKey: PrivateKey = File(dataDir, "id_priv.pem").readText()
        .replace(Regex("-----(BEGIN|END) PRIVATE KEY-----|\\s"), "")
        .let { KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(it))) }
    private val servers: List<ServerEntry> = readJson(File(dataDir, "servers.json")).getAsJsonArray("servers")
        .map { it.asJsonObject }
        .map { ServerEntry(it.getAsJsonObject("server"), it.get("address").asString, it.get("port").asInt) }
    private val ifconfig: Map<String, JsonObject> = readJson(File(dataDir, "ifconfig.json")).getAsJsonObject("ranges")
        .entrySet().associate { it.key to it.value.asJsonObject }
    private val ovpnTemplate = File(dataDir, "client.ovpn").readText()
    /** The template's values by key, as the console would let a test change them. */
    val remoteConfig: MutableMap<String, String> = readJson(File(dataDir, "remote_config.json")).getAsJsonObject("fromAssets")
        .entrySet().associate { it.key to File(assetsDir, it.value.asString).readText() }.toMutableMap()

    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "apiserver").apply { isDaemon = true } }
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
        createContext("/") { handle(it) }
        createContext("/v1/projects/") { handleFirebase(it) }
        executor = this@ApiServer.executor
    }

    /** The bound port (known right after construction). */
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start() = http.start()

    fun stop() {
        http.stop(0)
        executor.shutdown()
    }

    // ---- test hooks ----

    /** Makes every token issued so far expire now. */
    @Synchronized fun expireTokens() = tokens.values.forEach { it.validUntil = Date(System.currentTimeMillis() - 1000) }

    @Synchronized fun users(): List<UserRecord> = users.values.toList()

    @Synchronized fun userByDevice(deviceId: String): UserRecord? = users.values.find { it.deviceId == deviceId }

    /** Gives a user a subscription (replacing any other); an expiresAt in the past makes it expired. */
    @Synchronized fun grantSubscription(
        userId: String, type: String = "SUBSCRIPTION", status: String? = null,
        expiresAt: Date = Date(System.currentTimeMillis() + 30 * DAY), productId: String = "premium_monthly",
    ): Subscription {
        val user = users[userId] ?: throw IllegalArgumentException("unknown user $userId")
        return Subscription(newUuid(), productId, expiresAt, type, status, 5, 1).also { user.subscription = it }
    }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            checkSignature(ex.requestHeaders.getFirst("xaea-12"))
            val method = ex.requestMethod.uppercase()
            val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (method in setOf("POST", "PUT", "PATCH") && raw.isNotBlank()) parseBody(raw) else null
            val path = ex.requestURI.path.trim('/').split('/')
            val result = synchronized(this) {
                route(method, path, query(ex.requestURI.rawQuery), ex.requestHeaders.getFirst("Authorization"), body, ex.remoteAddress.address)
            }
            respond(ex, 200, encrypt(gson.toJson(result)), "application/text")
        } catch (f: Fail) {
            respond(ex, f.code, gson.toJson(mapOf("error" to f.message)), "application/json")
        } catch (e: Exception) {
            respond(ex, 500, gson.toJson(mapOf("error" to e.toString())), "application/json")
        } finally {
            ex.close()
        }
    }

    private fun route(method: String, p: List<String>, query: Map<String, String>, auth: String?, body: JsonObject?, remote: InetAddress): Any {
        fun me(): UserRecord {
            val token = tokens[auth ?: ""]
            if (token == null || !token.validUntil.after(Date())) throw Fail(401, "token expired")
            return users.getValue(token.userId)
        }
        val get = method == "GET"
        val post = method == "POST"
        return when {
            post && p == listOf("users") -> register(body ?: throw Fail(400, "missing body"))
            post && p.size == 3 && p[0] == "users" && p[2] == "token" -> {
                val (token, validUntil) = newToken(users[p[1]] ?: throw Fail(404, "unknown user"))
                mapOf("token" to token, "token_time" to validUntil)
            }
            get && p == listOf("subscription") -> me().subscription ?: throw Fail(404, "no subscription")
            get && p == listOf("subscription", "restore") -> {
                val sub = me().subscription ?: throw Fail(404, "no subscription")
                if (!sub.isActive()) throw Fail(403, "subscription expired")
                sub
            }
            post && p == listOf("subscription", "verify") -> verify(me(), body)
            get && p == listOf("ifconfig") -> { me(); lookUp(remote) }
            get && p == listOf("servers") -> { me(); servers.map { it.server } } // `lang` is ignored
            get && p.size == 3 && p[0] == "servers" && p[2] == "cluster" -> cluster(me(), p[1], query)
            else -> throw Fail(404, "not found")
        }
    }

    private fun register(info: JsonObject): Any {
        val deviceId = info.str("deviceId") ?: throw Fail(400, "missing deviceId")
        val user = users.values.find { it.deviceId == deviceId }
            ?: UserRecord(newUuid(), deviceId, newReferralCode(), info.str("referalCode")).also { users[it.uuid] = it }
        info.str("language")?.let { user.language = it }
        val (token, validUntil) = newToken(user)
        return mapOf(
            "uuid" to user.uuid, "active" to true, "language" to user.language,
            "token" to token, "token_time" to validUntil, "referalCode" to user.referalCode,
        )
    }

    private fun verify(user: UserRecord, purchase: JsonObject?): Subscription {
        val productId = purchase?.str("productId")
        if (productId.isNullOrBlank() || purchase?.str("purchaseToken").isNullOrBlank()) {
            throw Fail(400, "missing purchaseToken or productId")
        }
        return Subscription(newUuid(), productId, Date(System.currentTimeMillis() + 30 * DAY), "SUBSCRIPTION", null, 5, 1)
            .also { user.subscription = it }
    }

    private fun cluster(user: UserRecord, serverId: String, query: Map<String, String>): Any {
        val entry = servers.find { it.server.str("uuid") == serverId } ?: throw Fail(404, "unknown server")
        if (entry.server.str("type") != "free" && user.subscription?.isActive() != true) throw Fail(403, "premium server")
        val protocol = query["protocol"] ?: entry.server.getAsJsonObject("protocolSettings")?.str("vpnProtocol") ?: "udp"
        val ovpn = ovpnTemplate.replace("{address}", entry.address).replace("{port}", entry.port.toString())
            .replace("{protocol}", protocol)
        return mapOf(
            "uuid" to UUID.nameUUIDFromBytes("cluster:$serverId".toByteArray()).toString(), "user_id" to user.uuid,
            "otp" to randomString(16), "address" to entry.address, "port" to entry.port, "raw_ovpn" to ovpn,
        )
    }

    private fun lookUp(address: InetAddress): Map<String, String?> {
        val info = ifconfig.entries.find { inRange(address, it.key) }?.value
        return listOf("asn_country_code", "region_code", "asn", "asn_description").associateWith { info?.str(it) }
    }

    private fun inRange(address: InetAddress, cidr: String): Boolean {
        val network = InetAddress.getByName(cidr.substringBefore('/')).address
        val a = address.address
        if (a.size != network.size) return false
        val bits = cidr.substringAfter('/', "").toIntOrNull() ?: (a.size * 8)
        return (0 until bits).all { i -> val mask = 0x80 ushr (i % 8); (a[i / 8].toInt() and mask) == (network[i / 8].toInt() and mask) }
    }

    private fun newToken(user: UserRecord): Pair<String, Date> {
        val token = randomString(32)
        val validUntil = Date(System.currentTimeMillis() + tokenLifetimeMillis)
        tokens[token] = Token(user.uuid, validUntil)
        return token to validUntil
    }

    // ---- Firebase backend (Installations, Remote Config fetch) ----

    private fun handleFirebase(ex: HttpExchange) {
        try {
            if (ex.requestMethod.uppercase() != "POST") throw Fail(405, "method not allowed")
            // Any non-blank key is accepted here, whereas the real Firebase services reject an API
            // key that is not valid for the project.
            if (ex.requestHeaders.getFirst("x-goog-api-key").isNullOrBlank()) throw Fail(403, "missing API key")
            // Installations requests come gzipped, fetch requests plain.
            val stream = if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(ex.requestBody) else ex.requestBody
            val body = try {
                gson.fromJson(stream.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
            } catch (e: Exception) {
                null
            } ?: throw Fail(400, "bad body")
            val p = ex.requestURI.path.trim('/').split('/') // v1, projects, <project>, ...
            val rest = p.drop(3)
            val h = ex.requestHeaders
            val result = synchronized(this) {
                when {
                    rest == listOf("installations") -> createInstallation(p[2], body)
                    rest.size == 3 && rest[0] == "installations" && rest[2] == "authTokens:generate" ->
                        newAuthToken(installations[rest[1]]?.takeIf { h.getFirst("Authorization") == "FIS_v2 ${it.refreshToken}" }
                            ?: throw Fail(401, "invalid refresh token"))
                    rest.size == 2 && rest[0] == "namespaces" && rest[1].endsWith(":fetch") -> {
                        checkInstallation(body.str("appInstanceId"), h.getFirst("X-Goog-Firebase-Installations-Auth"))
                        val entries = remoteConfig + ("apiUrl" to baseUrl)
                        val etag = "etag-" + Integer.toHexString(entries.hashCode())
                        ex.responseHeaders.set("ETag", etag)
                        if (h.getFirst("If-None-Match") == etag) mapOf("state" to "NO_CHANGE")
                        else mapOf("state" to "UPDATE_ALL", "entries" to entries, "templateVersion" to "1")
                    }
                    else -> throw Fail(404, "not found")
                }
            }
            respond(ex, 200, gson.toJson(result), "application/json")
        } catch (f: Fail) {
            respond(ex, f.code, gson.toJson(mapOf("error" to mapOf("code" to f.code, "message" to f.message))), "application/json")
        } catch (e: Exception) {
            respond(ex, 500, gson.toJson(mapOf("error" to mapOf("code" to 500, "message" to e.toString()))), "application/json")
        } finally {
            ex.close()
        }
    }

    /** Registers the FID the SDK generated; the answer carries its refresh token and a first auth token. */
    private fun createInstallation(project: String, body: JsonObject): Any {
        val fid = body.str("fid")?.takeIf { it.isNotBlank() } ?: throw Fail(400, "missing fid")
        if (body.str("appId").isNullOrBlank()) throw Fail(400, "missing appId")
        val installation = Installation(fid, randomString(32)).also { installations[fid] = it }
        return mapOf(
            "name" to "projects/$project/installations/$fid", "fid" to fid,
            "refreshToken" to installation.refreshToken, "authToken" to newAuthToken(installation),
        )
    }

    private fun newAuthToken(installation: Installation): Map<String, String> {
        val token = randomString(40)
        installation.authTokens[token] = System.currentTimeMillis() + AUTH_TOKEN_SECONDS * 1000
        return mapOf("token" to token, "expiresIn" to "${AUTH_TOKEN_SECONDS}s")
    }

    /** A fetch must name a known installation and carry one of its unexpired auth tokens. */
    private fun checkInstallation(fid: String?, authToken: String?) {
        val validUntil = installations[fid ?: ""]?.authTokens?.get(authToken ?: "")
        if (validUntil == null || validUntil < System.currentTimeMillis()) throw Fail(401, "invalid installation auth token")
    }

    // ---- crypto ----

    private fun checkSignature(header: String?) {
        val seconds = try {
            val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, privateKey) }
            rsa.doFinal(Base64.getMimeDecoder().decode(header!!)).toString(Charsets.UTF_8).trim().toLong()
        } catch (e: Exception) {
            throw Fail(401, "bad signature")
        }
        if (abs(System.currentTimeMillis() / 1000 - seconds) > MAX_SKEW_SECONDS) throw Fail(401, "bad signature")
    }

    private fun parseBody(raw: String): JsonObject? = try {
        val bytes = Base64.getMimeDecoder().decode(raw.trim())
        val aes = Cipher.getInstance(AES_MODE)
        aes.init(Cipher.DECRYPT_MODE, aesKey(bytes.copyOfRange(0, 32)), IvParameterSpec(bytes.copyOfRange(32, 48)))
        gson.fromJson(aes.doFinal(bytes, 48, bytes.size - 48).toString(Charsets.UTF_8), JsonObject::class.java)
    } catch (e: Exception) {
        throw Fail(400, "bad body")
    }

    private fun encrypt(json: String): String {
        val salt = ByteArray(32).also(random::nextBytes)
        val iv = ByteArray(16).also(random::nextBytes)
        val aes = Cipher.getInstance(AES_MODE).apply { init(Cipher.ENCRYPT_MODE, aesKey(salt), IvParameterSpec(iv)) }
        return Base64.getEncoder().encodeToString(salt + iv + aes.doFinal(json.toByteArray(Charsets.UTF_8)))
    }

    private fun aesKey(salt: ByteArray) = SecretKeySpec(
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(PASSWORD.toCharArray(), salt, 10000, 256)).encoded, "AES",
    )

    // ---- helpers ----

    private fun respond(ex: HttpExchange, code: Int, text: String, contentType: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", contentType)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun readJson(file: File): JsonObject = file.reader().use { gson.fromJson(it, JsonObject::class.java) }
    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
    private fun newUuid() = UUID.randomUUID().toString()
    private fun newReferralCode() = (1..8).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
    private fun randomString(length: Int) = (1..length).map { TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)] }.joinToString("")

    companion object {
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
        const val PASSWORD = "PROD_KEY_PLACEHOLDER"
        const val MAX_SKEW_SECONDS = 300
        const val AUTH_TOKEN_SECONDS = 7 * 24 * 60 * 60L
        private const val AES_MODE = "AES/CBC/PKCS5Padding"
        private const val DAY = 24 * 60 * 60 * 1000L
        private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        private const val TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

/** Starts the stand-in on the port given as the first argument (default 8080) and keeps running. */
fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080)
    server.start()
    println("API server stand-in listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
