package data

/**
 * Receives a value the Flutter side answered with.
 */
interface ResultCallback<T> {
    fun onSuccess(value: T)
}
