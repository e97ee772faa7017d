/*
 * An SDK failure thrown inside the SDK, carrying its APXErrorKind; callers turn it into an APXError.
 */
package com.tornemex.paxsdk

class APXException(message: String, val errorKind: APXErrorKind) : Exception(message)
