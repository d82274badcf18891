package network.http

import ee.r_2
import rd.e0_2
import rd.x_2
import sd.b_2
import network.http.f_2
import network.http.g_2
import java.io.IOException
import java.net.ProtocolException

/** Writes the request through the exchange and reads the server's response.  */
class ExchangeInterceptor(private val forWebSocket: Boolean) : x_2 {

    @Throws(IOException::class)
    override fun intercept(chain: x_2.a_2): e0_2 {
        // Assumes the chain is a g_2; any other chain type throws ClassCastException.
        val realChain = chain as g_2
        // Throws NullPointerException if the chain carries no exchange.
        val exchange = realChain.g()!!
        val request = realChain.i()

        var responseHeadersStarted = false
        var responseBuilder: e0_2.a_2? = null
        val requestBody = request.a()
        // Recorded once, before anything is written, and reused for both response builds,
        // including the one after a 100 status.
        val sentRequestMillis = System.currentTimeMillis()

        exchange.t(request)
        if (f_2.b(request.h()) && requestBody != null) {
            // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
            // Continue" response before transmitting the request body. If we don't get that, return
            // what we did get (such as a 4xx response) without ever transmitting the request body.
            if ("100-continue".equals(request.d("Expect"), ignoreCase = true)) {
                exchange.f()
                responseBuilder = exchange.p(true)
                exchange.r()
                // Marks that r has already run, so the later read path does not call it again.
                responseHeadersStarted = true
            }

            if (responseBuilder == null) {
                when {
                    requestBody.isDuplex() -> {
                        // Prepare a duplex body so that the application can send a request body later.
                        exchange.f()
                        requestBody.writeTo(r_2.c(exchange.c(request, true)))
                    }
                    else -> {
                        // Write the request body if the "Expect: 100-continue" expectation was met.
                        val bufferedRequestBody = r_2.c(exchange.c(request, false))
                        requestBody.writeTo(bufferedRequestBody)
                        bufferedRequestBody.close()
                    }
                }
            } else {
                exchange.n()
                if (!exchange.h().v()) {
                    // If the "Expect: 100-continue" expectation wasn't met, prevent the HTTP/1 connection
                    // from being reused. Otherwise we're still obligated to transmit the request body to
                    // leave the connection in a consistent state.
                    exchange.m()
                }
            }
        } else {
            exchange.n()
        }

        // Duplex bodies skip e because they stay open for writing while the response is read.
        if (requestBody == null || !requestBody.isDuplex()) {
            exchange.e()
        }

        if (responseBuilder == null) {
            // With expectContinue false, a null result from p throws here.
            responseBuilder = exchange.p(false)!!
            if (!responseHeadersStarted) {
                exchange.r()
                responseHeadersStarted = true
            }
        }
        var response = responseBuilder!!.r(request)
            .i(exchange.h().r())
            .s(sentRequestMillis)
            .q(System.currentTimeMillis())
            .c()
        var code = response.o()
        // Only one extra read is made; a second 100 status is returned as the response.
        if (code == 100) {
            // Server sent a 100-continue even though we did not request one. Try again to read the actual
            // response status.
            responseBuilder = exchange.p(false)!!
            if (!responseHeadersStarted) {
                exchange.r()
            }
            response = responseBuilder.r(request)
                .i(exchange.h().r())
                .s(sentRequestMillis)
                .q(System.currentTimeMillis())
                .c()
            code = response.o()
        }
        exchange.q(response)
        response = if (forWebSocket && code == 101) {
            // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
            response.Y()
                .b(b_2.c)
                .c()
        } else {
            response.Y()
                .b(exchange.o(response))
                .c()
        }
        // Either the request or the response carrying "Connection: close" leads to m.
        if ("close".equals(response.r0().d("Connection"), ignoreCase = true) ||
            "close".equals(e0_2.G(response, "Connection", null, 2, null), ignoreCase = true)
        ) {
            exchange.m()
        }
        // A 204 or 205 must not carry a body. A missing body or an unknown length (-1) passes;
        // only a positive length throws.
        if ((code == 204 || code == 205) && (response.a()?.contentLength() ?: -1L) > 0L) {
            throw ProtocolException(
                "HTTP $code had non-zero Content-Length: ${response.a()?.contentLength()}"
            )
        }
        return response
    }
}
