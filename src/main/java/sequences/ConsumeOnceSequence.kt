/*
 * Wraps a sequence so that iterator() succeeds only once: the atomic getAndSet hands the source to
 * exactly one caller, and every later call, from any thread, throws IllegalStateException.
 */
package sequences

import java.util.concurrent.atomic.AtomicReference

class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        val sequence = sequenceRef.getAndSet(null)
        if (sequence != null) {
            return sequence.iterator()
        }
        throw IllegalStateException("This sequence can be consumed only once.")
    }
}
