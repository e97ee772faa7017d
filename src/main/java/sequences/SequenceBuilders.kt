/*
 * Builders that turn an iterator into a sequence and guard sequences against a second iteration.
 */
package sequences

/**
 * Returns the same iterator every time, so the result is limited to one pass.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = object : Sequence<T> {
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // An existing ConsumeOnceSequence is returned as is and is never wrapped twice.
    return if (this is ConsumeOnceSequence) this else ConsumeOnceSequence(this)
}
