/*
 * Payload that Gson serializes to JSON with the fields uuid and progress.
 */
package com.ralnoro.pax_plugin

data class ItemDownloadProgress(val uuid: String, val progress: Double)
