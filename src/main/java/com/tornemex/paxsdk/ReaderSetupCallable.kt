/*
 * A Callable that initialises InternalRepositoryPool with the application context and the SDK's
 * shared thread pool, and returns whatever initialize returns as Any?.
 */
package com.tornemex.paxsdk

import app.repository.InternalRepositoryPool
import java.util.concurrent.Callable

internal class ReaderSetupCallable<V>(private val setupParameter: APXSetupParameter) :
  Callable<Any?> {
  override fun call(): Any? {
    return InternalRepositoryPool.initialize(
      setupParameter.application.applicationContext,
      APXManager.instance.apxContext.executors()
    )
  }
}
