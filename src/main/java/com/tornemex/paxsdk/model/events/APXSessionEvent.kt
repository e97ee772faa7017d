/*
 * A session event with version 1, whose startDate doubles as the event time. Its solutions array
 * holds name/version objects. transformToJSON adds a fixed "android" platform and the raw
 * solutions array. It also adds application_id, but only when applicationId was set beforehand.
 */
package com.tornemex.paxsdk.model.events

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class APXSessionEvent constructor(
        identifier: String,
        name: String,
        val startDate: Long,
        private val solutions: JSONArray
) : APXEvent(identifier, name, 1, startDate) {
    companion object {
        const val KEY_JSON_VERSION = "version"
        const val KEY_JSON_PLATFORM = "platform"
        const val KEY_JSON_SOLUTION = "solutions"
        const val KEY_JSON_APP_ID = "application_id"
        private const val platform = "android"
    }

    /**
     * Optional. It must be set before transformToJSON runs for application_id to appear in the
     * output.
     */
    var applicationId: String? = null

    override val paramsAsList: MutableMap<String, Any>
        get() = mutableMapOf<String, Any>().apply {
            (0 until solutions.length()).forEach { key ->
                solutions.optJSONObject(key)?.let { param ->
                    try {
                        // Maps each solution's name to its version, so {"name":"a","version":"2"}
                        // gives a=2. Non-object entries are skipped. Entries missing either key
                        // are printed and dropped.
                        put(param.getString(KEY_JSON_NAME), param.get(KEY_JSON_VERSION))
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }
            }
        }

    @Throws(JSONException::class)
    override fun transformToJSON(): JSONObject {
        return super.transformToJSON().apply {
            // This value is always the same constant, whatever the event's contents.
            put(KEY_JSON_PLATFORM, platform)
            put(KEY_JSON_SOLUTION, solutions)
            applicationId?.let {
                put(KEY_JSON_APP_ID, it)
            }
        }
    }
}
