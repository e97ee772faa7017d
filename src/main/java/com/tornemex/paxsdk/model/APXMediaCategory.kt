/*
 * The category strings the SDK stores and compares for this kind of value.
 */
package com.tornemex.paxsdk.model

enum class APXMediaCategory(val category: String) {
    MAIN("main")
}
