/*
 * Describes one server the SDK can be set up with: a base URL, an optional preferred catalog, a
 * random UUID identifier, and a type and location that both default to CLOUD.
 */
package com.tornemex.paxsdk

import java.net.URL
import java.util.UUID

/**
 * APXServer represents the server to be used in Adaptive Platform SDK setup phase.
 */
class APXServer(
  /**
   * Server base URL
   */
  var serverBaseURL: URL
) {

  /**
   * Id of preferred catalog
   */
  var preferredCatalogId: String? = null

  /**
   * Server UUID identifier
   */
  var identifier: String = UUID.randomUUID().toString()

  /**
   * Server Type
   */
  var serverType: APXServerType = APXServerType.CLOUD

  /**
   * Server location
   */
  var location: APXServerLocation = APXServerLocation.CLOUD

  init {
    // Ensure the base URL path ends with a slash
    if (serverBaseURL.path.isEmpty() || serverBaseURL.path.last() != '/') {
      serverBaseURL = URL("$serverBaseURL/")
    }
  }
}
