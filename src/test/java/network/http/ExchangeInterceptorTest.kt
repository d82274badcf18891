/*
 * Tests ExchangeInterceptor over a real socket. Each trip starts a one-connection server on
 * loopback, builds an OkHttp RealCall and sets up its exchange by hand, then runs the interceptor
 * as the chain's only link. The server records the request head and every byte the client writes
 * until the socket closes. The tests can then check what was sent, the parsed response, any error,
 * and whether the connection was retired. The suppression gives access to OkHttp's internal
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.http

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.connection.Exchange
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.RealInterceptorChain
import okio.buffer
import okio.sink
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.net.InetAddress
import java.net.ProtocolException
import java.net.ServerSocket
import kotlin.concurrent.thread

class ExchangeInterceptorTest {

    /**
     * Everything one exchange produced. response and body stay null when proceed or string()
     * throws, and error then holds the exception.
     */
    private class Trip(
        val response: Response?,
        val body: String?,
        val error: IOException?,
        /** What the server read: head lines joined by '\n', then every byte after the head. */
        val received: String,
        val noNewExchanges: Boolean
    )

    /**
     * Runs [ExchangeInterceptor] as the last link of a real OkHttp chain (connection set up by
     * OkHttp itself) against a one-shot server on 127.0.0.1 that answers [reply] to the request head.
     */
    private fun trip(reply: String, forWebSocket: Boolean = false, build: Request.Builder.() -> Unit = {}): Trip {
        // Port 0 picks any free port. A backlog of 1 is enough for the single connection each trip
        // makes.
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        var received = ""
        val serverThread = thread {
            server.accept().use { socket ->
                socket.soTimeout = 5_000
                val source = socket.source().buffer()
                val head = StringBuilder()
                // readUtf8LineStrict strips CRLF, and the do-while also appends the final blank
                // line. The head therefore ends in two newlines, which the endsWith checks rely
                // on.
                do {
                    val line = source.readUtf8LineStrict()
                    head.append(line).append('\n')
                } while (line.isNotEmpty())
                // The whole reply, interim responses included, is sent as soon as the head
                // arrives, before any request body is read.
                socket.sink().buffer().writeUtf8(reply).flush()
                // readUtf8 blocks until end of stream, so received also holds any body the client
                // sent. It is set on the server thread and read only after join.
                received = head.toString() + source.readUtf8()
            }
        }
        // The build lambda adds a method, body or headers to the default GET.
        val request = Request.Builder().url("http://127.0.0.1:${server.localPort}/p").apply(build).build()
        val client = OkHttpClient()
        val call = client.newCall(request) as RealCall
        val interceptors = listOf(ExchangeInterceptor(forWebSocket))
        var response: Response? = null
        var body: String? = null
        var error: IOException? = null
        // Repeats OkHttp's own setup before the network chain: the call enters the exchange phase,
        // then initExchange finds a connection and opens the codec. initExchange takes a chain for
        // its timeouts, hence this first chain without an exchange.
        call.enterNetworkInterceptorExchange(request, true)
        val exchange: Exchange = call.initExchange(RealInterceptorChain(call, interceptors, 0, null, request, 5_000, 5_000, 5_000))
        try {
            // A second chain, now carrying the exchange, at index 0 makes ExchangeInterceptor the
            // link that writes the request and reads the response.
            response = RealInterceptorChain(call, interceptors, 0, exchange, request, 5_000, 5_000, 5_000).proceed(request)
            // Reading the body inside the try also routes body errors into error.
            body = response.body!!.string()
        } catch (e: IOException) {
            error = e
        }
        // Captured before teardown so it reflects what the interceptor decided about the
        // connection.
        val noNewExchanges = exchange.connection.noNewExchanges
        // Cancelling closes the socket so the server's readUtf8 can end. The call then drops its
        // exchange and the pool evicts the connection, so no trip reuses another's socket.
        call.cancel()
        call.noMoreExchanges(null)
        client.connectionPool.evictAll()
        serverThread.join(5_000)
        server.close()
        return Trip(response, body, error, received, noNewExchanges)
    }

    @Test
    fun writesRequestAndReadsResponse() {
        val get = trip("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello")
        val response = get.response!!
        assertEquals(200, response.code)
        assertEquals("hello", get.body)
        assertTrue(get.received, get.received.startsWith("GET /p HTTP/1.1\n"))
        assertEquals("/p", response.request.url.encodedPath)
        assertNull(response.handshake)
        // sentRequestAtMillis must be positive and no later than receivedResponseAtMillis.
        assertTrue(response.sentRequestAtMillis in 1..response.receivedResponseAtMillis)
        assertFalse(get.noNewExchanges)

        val post = trip("HTTP/1.1 201 Created\r\nContent-Length: 0\r\n\r\n") { post("payload".toRequestBody()) }
        assertEquals(201, post.response!!.code)
        assertTrue(post.received, post.received.startsWith("POST /p HTTP/1.1\n"))
        // The head ends with its blank line and the body follows directly, with no extra bytes.
        assertTrue(post.received, post.received.endsWith("\n\npayload"))
    }

    @Test
    fun expectContinueAndInterimResponse() {
        val expect: Request.Builder.() -> Unit = { post("payload".toRequestBody()).header("Expect", "100-continue") }
        // Continue granted: the body follows and the final response is read.
        val granted = trip("HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok", build = expect)
        assertEquals(200, granted.response!!.code)
        assertEquals("ok", granted.body)
        assertTrue(granted.received, granted.received.endsWith("\n\npayload"))
        assertFalse(granted.noNewExchanges)
        // Refused: the final response comes back, the body is never sent and the HTTP/1 connection is retired.
        val refused = trip("HTTP/1.1 417 Expectation Failed\r\nContent-Length: 0\r\n\r\n", build = expect)
        assertEquals(417, refused.response!!.code)
        // The head is the last thing received, so the body was withheld after the 417.
        assertTrue(refused.received, refused.received.endsWith("Expect: 100-continue\n\n"))
        assertTrue(refused.noNewExchanges)
        // Interim statuses nobody asked for are skipped, however many come.
        val unasked = trip("HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 204 No Content\r\n\r\n")
        assertEquals(204, unasked.response!!.code)
        // A 103 carrying a header, between the 100 and the final response, shows that interim
        // heads are read in a loop and not just once.
        val interim = "HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 103 Early Hints\r\nLink: </s.css>\r\n\r\n"
        val several = trip(interim + "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok")
        assertEquals(200, several.response!!.code)
        assertEquals("ok", several.body)
    }

    @Test
    fun connectionCloseBodylessCodesAndUpgrade() {
        // Connection: close, whether sent by the server or by the client, retires the connection.
        assertTrue(trip("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 0\r\n\r\n").noNewExchanges)
        assertTrue(trip("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n") { header("Connection", "close") }.noNewExchanges)

        // A 204 with a non-zero Content-Length is a protocol error, thrown before any response is
        // handed back.
        val bad = trip("HTTP/1.1 204 No Content\r\nContent-Length: 3\r\n\r\nabc")
        assertNull(bad.response)
        assertTrue(bad.error is ProtocolException)
        assertEquals("HTTP 204 had non-zero Content-Length: 3", bad.error!!.message)
        // A 205 with zero length is accepted and yields an empty body.
        val empty = trip("HTTP/1.1 205 Reset Content\r\nContent-Length: 0\r\n\r\n")
        assertEquals(205, empty.response!!.code)
        assertEquals("", empty.body)

        // For a websocket call, a 101 leaves the stream to the caller and gets OkHttp's shared
        // EMPTY_RESPONSE body instead of one that reads the socket.
        val upgrade = trip("HTTP/1.1 101 Switching Protocols\r\nConnection: Upgrade\r\nUpgrade: websocket\r\n\r\n", forWebSocket = true)
        assertEquals(101, upgrade.response!!.code)
        assertSame(EMPTY_RESPONSE, upgrade.response.body)
    }
}
