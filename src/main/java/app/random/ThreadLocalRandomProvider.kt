/*
 * Answers every getRandom call with whatever its own RandomStorage instance returns.
 */
package app.random

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {
    private val storage = RandomStorage()

    override fun getRandom(): Random {
        return storage.get()
    }
}
