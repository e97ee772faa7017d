/*
 * Performs one HTTP GET or POST that expects a JSON reply and wraps the outcome in an
 * HttpResponse, running as a Callable so it can be submitted to an executor. RequestBuilder
 * collects the URL, method, application id, timeout and the optional token, body, query parameters
 * and cookie flag, and build copies them into a new instance. call drives execute, which appends
 * query parameters for GET, opens the connection through ConnectionFactory, writes the body for
 * POST and parses the reply. Any thrown exception leads to further attempts through retry, each
 * after a 300 ms pause.
 */
package app.network

import android.util.Log
import adaptive.sdk.util.ConnectionFactory
import auth.AuthToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.StandardCharsets
import java.util.concurrent.Callable

class RequestCallable private constructor(
    private val url: URL,
    private val method: String,
    private val applicationId: String,
    private val timeout: Int
) : Callable<HttpResponse> {

    /**
     * Query pairs, read only when method is GET; each value is turned into text with toString.
     */
    private var params: List<Pair<String, Any>>? = null
    /**
     * JSON payload, written only for POST; a POST without it sends no body.
     */
    private var body: JSONObject? = null
    private var authProvider: AuthToken? = null
    /**
     * Passed to ConnectionFactory when the connection is opened; build always copies it from the
     * builder.
     */
    private var sendCookies = false

    /**
     * Joins every line of the reply with no separator, so line breaks are dropped; the finally
     * block in execute closes the underlying stream.
     */
    private fun readStream(stream: BufferedInputStream): String {
        val bufferedReader = BufferedReader(InputStreamReader(stream))
        return buildString {
            bufferedReader.forEachLine { line ->
                append(line)
            }
        }
    }

    // Runs the request again up to i more times, waiting 300 ms between attempts.
    private fun retry(i: Int): HttpResponse = try {
        execute()
    } catch (e: InterruptedException) {
        throw e
    } catch (e: Exception) {
        // retry(i) calls execute at most i + 1 times: retry(2) tries, then retry(1), then
        // retry(0), which rethrows the last failure instead of sleeping again.
        if (i > 0) {
            Thread.sleep(300)
            retry(i - 1)
        } else throw e
    }

    /**
     * Makes exactly one attempt; a non-2xx status returns a failed HttpResponse instead of
     * throwing, so only exceptions such as I/O errors, JSON parsing or an unsupported method
     * lead to further attempts, while an InterruptedException stops them.
     */
    private fun execute(): HttpResponse {
        var bufferedInputStream: BufferedInputStream? = null
        var requestUrl: URL = url
        if (method == "GET") {
            // Builds a query string from the pairs, so [("q", "a b"), ("n", 2)] becomes ?q=a+b&n=2
            // with keys and values encoded as UTF-8 form data.
            params?.let {
                val sb = StringBuilder()
                try {
                    var firstTime = true
                    for ((key, value) in it) {
                        var valueString = value.toString()
                        if (firstTime) {
                            sb.append("?")
                            firstTime = false
                        } else
                            sb.append("&")

                        try {
                            val encoder = StandardCharsets.UTF_8.name()
                            sb.append(URLEncoder.encode(key, encoder)).append("=")
                                .append(URLEncoder.encode(valueString, encoder))
                        } catch (e: IllegalCharsetNameException) {
                            Log.w("RequestCallable", e)
                            sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                                .append(URLEncoder.encode(valueString, "UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            Log.w("RequestCallable", e)
                            sb.append(key).append("=")
                                .append(valueString)
                        }
                    }
                } catch (e: Exception) {
                    // A failure here keeps whatever pairs were already appended.
                    Log.w("RequestCallable", e)
                }
                // Resolving the relative "?..." against url keeps its path and replaces its query;
                // with null or empty params the original url is used.
                if (sb.isNotEmpty()) requestUrl = URL(url, sb.toString())
            }
        }

        val connection = ConnectionFactory
            .openConnectionWithCookies(requestUrl, applicationId, timeout, sendCookies)
        connection.apply {
            connectTimeout = timeout
            readTimeout = timeout
            requestMethod = method
            // Redirects are not followed, so a 3xx status lands in the non-2xx branch and comes
            // back as a failed response.
            instanceFollowRedirects = false
            useCaches = false

            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json")
        }

        try {
            // set authorization header
            authProvider?.run {
                connection.setRequestProperty(
                    "Authorization",
                    authProvider?.toJwtHeader()
                )
            }

            when (method) {
                "POST" -> {
                    // doOutput is set before outputStream is requested; the body is serialised
                    // with toString and sent as UTF-8.
                    connection.doOutput = true
                    body?.run {
                        val os: OutputStream = connection.outputStream
                        val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                        writer.write(body.toString())
                        writer.flush()
                        writer.close()
                        os.close()
                    }
                }
                "GET" -> {
                    connection.apply {
                        doInput = true
                        doOutput = false
                    }
                }
                else -> throw IllegalArgumentException("http method $method is not supported")
            }

            // Thread.interrupted clears the flag while checking it, letting a cancelled task stop
            // before connecting and again before reading the reply.
            if (Thread.interrupted()) throw InterruptedException()
            connection.connect()

            bufferedInputStream = if (Thread.interrupted())
                throw InterruptedException()
            else {
                // Only a 2xx status has its body read; any other returns success = false with the
                // status code and no JSON.
                when (connection.responseCode) {
                    in 200..299 -> BufferedInputStream(connection.inputStream)
                    else -> return HttpResponse(
                        success = false,
                        code = connection.responseCode,
                        body = null
                    )
                }
            }

            val result = readStream(bufferedInputStream)
            // The first character picks the parser, so a reply starting with [ becomes a JSONArray
            // and anything else a JSONObject; an empty reply makes first() throw, which counts as
            // a failed attempt.
            val json = if (result.first() == '[') JSONArray(result) else JSONObject(result)

            return HttpResponse(
                success = true,
                code = connection.responseCode,
                body = json
            )
        } finally {
            // Errors from closing or disconnecting are swallowed so they cannot replace the
            // returned response or an exception already in flight.
            try {
                bufferedInputStream?.close()
                connection.disconnect()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * One attempt, then after 300 ms retry(2), so a request is tried at most four times before the
     * last exception reaches the caller.
     */
    override fun call(): HttpResponse = try {
        execute()
    } catch (e: InterruptedException) {
        throw e
    } catch (e: Exception) {
        Thread.sleep(300)
        retry(2)
    }

    /**
     * Each setter stores its value and returns the same builder so calls can be chained before
     * build.
     */
    data class RequestBuilder(
        private val requestURL: URL,
        private val method: String,
        private val applicationId: String,
        private val timeOut: Int,
        private var authToken: AuthToken? = null,
        private var boydParameters: JSONObject? = null,
        private var urlParameters: List<Pair<String, Any>>? = null,
        private var sendCookies: Boolean = false
    ) {
        fun setAuthToken(authToken: AuthToken?): RequestBuilder {
            this.authToken = authToken
            return this
        }

        fun setUrlParams(params: List<Pair<String, Any>>): RequestBuilder {
            this.urlParameters = params
            return this
        }

        fun setBody(params: JSONObject): RequestBuilder {
            this.boydParameters = params
            return this
        }

        /**
         * Optional values are copied only when set, while sendCookies is always copied; every
         * build gives a new callable that shares the same body and parameter objects.
         */
        fun build(): RequestCallable = RequestCallable(requestURL, method, applicationId, timeOut).apply {
            authToken?.let { authProvider = it }
            boydParameters?.let { body = it }
            urlParameters?.let { params = it }
            sendCookies = this@RequestBuilder.sendCookies
        }

        /**
         * Turns on cookie sending for callables built afterwards.
         */
        fun enableCookies(): RequestBuilder {
            this.sendCookies = true
            return this
        }

        override fun toString(): String =
            "Builder(requestURL=$requestURL, method=$method, applicationId=$applicationId, timeOut=$timeOut" +
                ", authToken=$authToken, boydParameters=$boydParameters, urlParameters=$urlParameters" +
                ", sendCookies=$sendCookies)"
    }
}
