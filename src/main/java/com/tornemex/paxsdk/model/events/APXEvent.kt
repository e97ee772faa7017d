/*
 * Base for events that carry an identifier, name, version and timestamp. Subclasses supply
 * paramsAsList and extend transformToJSON, which writes these shared fields under fixed keys.
 */
package com.tornemex.paxsdk.model.events

import org.json.JSONException
import org.json.JSONObject

abstract class APXEvent(
        val identifier: String,
        val name: String,
        val version: Int,
        val at: Long
) {

    companion object {
        const val KEY_JSON_NAME = "name"
        const val KEY_JSON_VERSION = "version"
        const val KEY_JSON_AT = "at"
        const val KEY_JSON_LOCAL_ID = "local_id"
        const val KEY_JSON_UNKNOWN_VALUE = "unknown"
    }

    abstract val paramsAsList: MutableMap<String, Any>

    @Throws(JSONException::class)
    open fun transformToJSON(): JSONObject {
        return JSONObject().apply {
            // The identifier is written under "local_id", not under a key named identifier.
            put(KEY_JSON_LOCAL_ID, identifier)
            put(KEY_JSON_NAME, name)
            put(KEY_JSON_VERSION, version)
            put(KEY_JSON_AT, at)
        }

    }
}
