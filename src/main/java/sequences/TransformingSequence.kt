/*
 * Lazily maps each element of the wrapped sequence through transformer, calling it exactly once
 * per next().
 */
package sequences

class TransformingSequence<T, R> constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        // A new source iterator is created per iterator() call, so every pass reads the wrapped
        // sequence again; hasNext never invokes the transformer.
        private val sourceIterator: Iterator<T> = sequence.iterator()

        override fun next(): R {
            return transformer.invoke(sourceIterator.next())
        }

        override fun hasNext(): Boolean {
            return sourceIterator.hasNext()
        }
    }

}
