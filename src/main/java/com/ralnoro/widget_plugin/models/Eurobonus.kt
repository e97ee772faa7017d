package com.ralnoro.widget_plugin.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Eurobonus(
  val eurobonusNumber: String,
  val tierCode: String,
  val tierName: String,  
  val pointsForUse: String = "0",
  val pointsExpire: String = "0"
) {
  /**
   * The serialization plugin adds serializer() to this companion object.
   */
  companion object
}
