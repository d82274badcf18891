@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.http

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealInterceptorChain
import okio.buffer
import java.io.IOException
import java.net.ProtocolException

/** Writes the request through the exchange and reads the server's response.  */
class ExchangeInterceptor(private val forWebSocket: Boolean) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Assumes the chain is a RealInterceptorChain; any other chain type throws ClassCastException.
        val realChain = chain as RealInterceptorChain
        // Throws NullPointerException if the chain carries no exchange.
        val exchange = realChain.exchange!!
        val request = realChain.request

        var responseHeadersStarted = false
        var responseBuilder: Response.Builder? = null
        val requestBody = request.body
        // Recorded once, before anything is written, and reused for every response build,
        // including those after interim statuses.
        val sentRequestMillis = System.currentTimeMillis()

        exchange.writeRequestHeaders(request)
        if (HttpMethod.permitsRequestBody(request.method) && requestBody != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                exchange.flushRequest()
                responseBuilder = exchange.readResponseHeaders(true)
                exchange.responseHeadersStart()
                // Marks that responseHeadersStart has already run, so the later read path does not call it again.
                responseHeadersStarted = true
            }

            if (responseBuilder == null) {
                when {
                    requestBody.isDuplex() -> {
                        // Prepare a duplex body so that the application can send a request body later.
                        exchange.flushRequest()
                        requestBody.writeTo(exchange.createRequestBody(request, true).buffer())
                    }
                    else -> {
                        // Write the request body if the "Expect: 100-continue" expectation was met.
                        val bufferedRequestBody = exchange.createRequestBody(request, false).buffer()
                        requestBody.writeTo(bufferedRequestBody)
                        bufferedRequestBody.close()
                    }
                }
            } else {
                exchange.noRequestBody()
                if (!exchange.connection.isMultiplexed) {
                    // If the "Expect: 100-continue" expectation wasn't met, prevent the HTTP/1 connection
                    // from being reused. Otherwise we're still obligated to transmit the request body to
                    // leave the connection in a consistent state.
                    exchange.noNewExchangesOnConnection()
                }
            }
        } else {
            exchange.noRequestBody()
        }

        // Duplex bodies skip finishRequest because they stay open for writing while the response is read.
        if (requestBody == null || !requestBody.isDuplex()) {
            exchange.finishRequest()
        }

        if (responseBuilder == null) {
            // With expectContinue false, a null result from readResponseHeaders throws here.
            responseBuilder = exchange.readResponseHeaders(false)!!
            if (!responseHeadersStarted) {
                exchange.responseHeadersStart()
                responseHeadersStarted = true
            }
        }
        var response = responseBuilder!!.request(request)
            .handshake(exchange.connection.handshake())
            .sentRequestAtMillis(sentRequestMillis)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
        var code = response.code
        // Interim statuses (100, 102..199) are skipped until the final one: returning one would leave the
        // HTTP/1 codec unable to open a body (IllegalStateException).
        while (code == 100 || code in 102..199) {
            // Server sent a 100-continue even though we did not request one. Try again to read the actual
            // response status.
            responseBuilder = exchange.readResponseHeaders(false)!!
            if (!responseHeadersStarted) {
                exchange.responseHeadersStart()
            }
            response = responseBuilder.request(request)
                .handshake(exchange.connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
            code = response.code
        }
        exchange.responseHeadersEnd(response)
        response = if (forWebSocket && code == 101) {
            // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
            response.newBuilder()
                .body(EMPTY_RESPONSE)
                .build()
        } else {
            response.newBuilder()
                .body(exchange.openResponseBody(response))
                .build()
        }
        // Either the request or the response carrying "Connection: close" leads to noNewExchangesOnConnection.
        if ("close".equals(response.request.header("Connection"), ignoreCase = true) ||
            "close".equals(response.header("Connection"), ignoreCase = true)
        ) {
            exchange.noNewExchangesOnConnection()
        }
        // A 204 or 205 must not carry a body. A missing body or an unknown length (-1) passes;
        // only a positive length throws.
        if ((code == 204 || code == 205) && (response.body?.contentLength() ?: -1L) > 0L) {
            throw ProtocolException(
                "HTTP $code had non-zero Content-Length: ${response.body?.contentLength()}"
            )
        }
        return response
    }
}
