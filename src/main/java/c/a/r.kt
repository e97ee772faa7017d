/*
 * Extension helpers over Iterable, Collection and List for membership, index lookup, first and
 * last element, and sorted, distinct or copied lists. Most take a fast path when the receiver is a
 * Collection or List, and otherwise walk the iterator once.
 */
@file:JvmName("r")

package c.a

import java.util.NoSuchElementException

fun <T> Iterable<T>.a(o: T): Boolean {
    return if (this is Collection) contains(o) else b(o) >= 0
}

fun <T> List<T>.c(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return this[0]
}

/**
 * Lists use their own indexOf. Any other Iterable is scanned in order, so the first equal element
 * wins, and -1 means there is no match.
 */
fun <T> Iterable<T>.b(element: T): Int {

    if (this is List) return this.indexOf(element)
    var index = 0
    for (item in this) {
        if (index < 0) c.a.b()
        if (element == item)
            return index
        index++
    }
    return -1
}

fun <T> List<T>.d(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return this[a()]
}

/**
 * Collections with zero or one element skip sorting. Larger ones are copied into an array and
 * sorted there, so the receiver itself is left untouched.
 */
fun <T> Iterable<T>.a(comparator: Comparator<in T>): List<T> {
    if (this is Collection) {
        if (size <= 1) return (this as Iterable<T>).a()
        @Suppress("UNCHECKED_CAST")
        val result = (toTypedArray<Any?>() as Array<T>).apply { this.a(comparator) }
        return result.a()
    }
    val list = b()
    list.a(comparator)
    return list
}

/**
 * Duplicates are dropped through a LinkedHashSet, so each value keeps the place of its first
 * occurrence: [3, 1, 3, 2] gives [3, 1, 2].
 */
fun <T> Iterable<T>.c(): List<T> {
    return (d() as Iterable<T>).a()
}

fun <T> Iterable<T>.d(): MutableSet<T> {
    return if (this is Collection) LinkedHashSet(this) else a(LinkedHashSet<T>())
}

fun <T, C : MutableCollection<in T>> Iterable<T>.a(destination: C): C {
    for (item in this)
        destination.add(item)
    return destination
}

fun <T> Iterable<T>.a(): List<T> {
    if (this is Collection) {
        return when (size) {
            0 -> c.a.a()
            1 -> c.a.a(if (this is List) this[0] else iterator().next())
            else -> this.a()
        }
    }
    return this.b().b()
}

fun <T> Iterable<T>.b(): MutableList<T> {
    if (this is Collection<T>)
        return this.a()
    return a(ArrayList<T>())
}

fun <T> Collection<T>.a(): MutableList<T> {
    return ArrayList(this)
}
