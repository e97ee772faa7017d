/*
 * The value strings the SDK stores and compares for this kind of value.
 */
package com.tornemex.paxsdk.model

enum class APXItemGroupCategory(val value: String) {
    CONTENT_TYPE("content_type"), LANGUAGE("language")
}
