/*
 * The protection strings the SDK stores and compares for this kind of value.
 */
package com.tornemex.paxsdk.model

enum class APXMediaProtection(val protection: String) {
    NONE("none")
}
