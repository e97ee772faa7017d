/*
 * The value strings the SDK stores and compares for this kind of value.
 */
package com.tornemex.paxsdk.model

enum class APXVisualCategory(val value: String) {
    COVER("cover")
}
