/*
 * Copies a collection into an array by following its iterator rather than trusting size. A
 * collection that yields more or fewer elements than it reports still gives exactly what was
 * iterated. The first function always allocates its own result, while the second reuses the
 * caller's array when it is large enough.
 */
@file:JvmName("c_2")

package c.d.a

/**
 * This one empty array is returned for every empty input, so that case allocates nothing.
 */
private val a = arrayOfNulls<Any>(0)

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val it = collection.iterator()
        if (it.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = it.next()
                if (i >= result.size) {
                    if (!it.hasNext()) return result
                    // When the iterator outruns the array, capacity grows by about half: with i =
                    // 4, (4 * 3 + 1) ushr 1 = 6. If 3i + 1 wraps around, the result can fall to i
                    // or below, so the cap of Int.MAX_VALUE - 2 is used instead.
                    var newSize = (i * 3 + 1).ushr(1)
                    if (newSize <= i) {
                        // overflow
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!it.hasNext()) {
                    return result.copyOf(i)
                }
            }
        }
    }
    return a
}

fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (array.size >= size) {
        array
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                // overflow
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // A freshly allocated or grown array is trimmed to i. The caller's own array is
            // returned as is, with a null written just after the last element.
            if (result !== array) return result.copyOf(i)
            // mark the end of the elements with null
            array[i] = null
            return array
        }
    }
}
