/*
 * Helpers that adapt, map and collect sequences; map is lazy, while the collectors drain the
 * sequence at once.
 */
package sequences

fun <T> Sequence<T>.asIterable(): Iterable<T> {
    val sequence = this
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> {
            return sequence.iterator()
        }
    }
}

/**
 * Nothing runs until iteration; transform is called once per element as next is called.
 */
fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}

fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

fun <T> Sequence<T>.toList(): List<T> {
    // Fills an ArrayList first, then copies it into a read-only list.
    return this.toMutableList().toList()
}

fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
