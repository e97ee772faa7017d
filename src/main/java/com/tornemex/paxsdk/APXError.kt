/*
 * An SDK error handed to callbacks: a readable cause, its kind, and the exception behind it, if any.
 */
package com.tornemex.paxsdk

class APXError @JvmOverloads constructor(
    val cause: String?,
    val kind: APXErrorKind,
    val underlyingException: Exception? = null
) {
    override fun toString(): String = "${kind.kind}: $cause"
}
