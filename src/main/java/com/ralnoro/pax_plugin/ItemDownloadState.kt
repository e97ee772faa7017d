/*
 * Payload that Gson serializes to JSON with the fields uuid and state.
 */
package com.ralnoro.pax_plugin

data class ItemDownloadState(val uuid: String, val state: String)
