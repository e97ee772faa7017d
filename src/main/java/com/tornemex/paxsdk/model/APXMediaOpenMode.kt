/*
 * The mode strings the SDK stores and compares for this kind of value.
 */
package com.tornemex.paxsdk.model

enum class APXMediaOpenMode(val mode: String) {
    ALL("all"), DOWNLOAD("download"), STREAM("stream")
}
