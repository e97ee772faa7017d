/*
 * What RequestCallable gives back: whether the status was 2xx, the status code, and the JSON body
 * (a JSONObject or JSONArray; null when the request failed).
 */
package app.network

data class HttpResponse(
    val success: Boolean,
    val code: Int,
    val body: Any?
)
