/*
 * Holds a single nullable url string taken from a response.
 */
package se.ralnoro.android.models

data class PandionPrivilegeResponseModel(
    val url: String?
)
