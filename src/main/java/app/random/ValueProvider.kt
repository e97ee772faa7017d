/*
 * Abstract integer source whose companion doubles as a default instance, forwarding every nextInt
 * to one provider fetched from platform support.
 */
package app.random

import java.io.Serializable

abstract class ValueProvider {

    abstract fun nextInt(): Int

    companion object Default : ValueProvider(), Serializable {
        /**
         * Fetched once, when the companion is initialized, and shared by every caller of the
         * default.
         */
        private val sharedProvider: ValueProvider = platform.PlatformSupport.instance.defaultProvider()

        override fun nextInt(): Int = sharedProvider.nextInt()
    }
}
