package network.http

import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source
import java.io.IOException

/**
 * Encodes HTTP requests and decodes responses.
 *
 * Implementations are typically specific to a connection, protocol, and API version.
 */
interface ExchangeCodec {
    /** Returns a stream that writes the body of an outbound request.  */
    @Throws(IOException::class)
    fun createRequestBody(request: Request, contentLength: Long): Sink

    /**
     * Writes the headers of request. The body, if any, goes through the stream from
     * createRequestBody.
     */
    @Throws(IOException::class)
    fun writeRequestHeaders(request: Request)

    /**
     * Pushes buffered request bytes out without ending the request, so more body bytes may still
     * follow.
     */
    @Throws(IOException::class)
    fun flushRequest()

    /**
     * Ends the request; no request bytes may be written after this call.
     */
    @Throws(IOException::class)
    fun finishRequest()

    /**
     * Parses bytes of a response header from an HTTP transport.
     *
     * Returns null if `expectContinue` is true and a *Continue* response was
     * received. Otherwise this returns a builder holding the response status and its headers.
     */
    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    /** Returns the byte count of a response's body.  */
    @Throws(IOException::class)
    fun reportedContentLength(response: Response): Long

    /** Returns a stream that reads the body of a response.  */
    @Throws(IOException::class)
    fun openResponseBody(response: Response): Source

    /**
     * Cancels this, if necessary, so that input and output are closed in both directions and no more
     * I/O operations are allowed.
     */
    fun cancel()

    /**
     * Returns connection owning this codec if applicable.
     */
    fun connection(): RealConnection?
}
