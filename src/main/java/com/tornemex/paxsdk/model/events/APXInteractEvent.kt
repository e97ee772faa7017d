/*
 * An event with its version fixed at 1. It carries a JSONArray of name/value parameter objects.
 * That array is written unchanged under "params" and flattened into a map by paramsAsList.
 */
package com.tornemex.paxsdk.model.events

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class APXInteractEvent constructor(
        identifier: String,
        name: String,
        at: Long,
        private val params: JSONArray
) : APXEvent(identifier, name, 1, at) {
    companion object {
        const val KEY_JSON_PARAMS = "params"
        const val KEY_JSON_VALUE = "value"
    }

    /**
     * The map is rebuilt on every read. Array entries that are not objects are skipped. Entries
     * missing "name" or "value" print a stack trace and are dropped. A later duplicate name
     * overwrites an earlier one. For example, [{"name":"x","value":1}] gives {x=1}.
     */
    override val paramsAsList: MutableMap<String, Any>
        get() = mutableMapOf<String, Any>().apply {
            (0 until params.length()).forEach { key ->
                params.optJSONObject(key)?.let { param ->
                    try {
                        put(param.getString(KEY_JSON_NAME), param.get(KEY_JSON_VALUE))
                    } catch (excp: Exception) {
                        excp.printStackTrace()
                    }
                }
            }
        }

    @Throws(JSONException::class)
    override fun transformToJSON(): JSONObject {
        return super.transformToJSON().apply {
            put(KEY_JSON_PARAMS, params)
        }
    }
}
