/*
 * Makes a report at most once. Under lock c, the runnable h invokes the supplied callback when
 * counter d is zero and f is unset. It then calls b, which sets f and drains the callbacks queued
 * in g.
 */
package androidx.activity

import java.util.concurrent.Executor

class j_2(
    executor: Executor,
    reportFullyDrawn: () -> Unit
) {
    private val a: Executor = executor
    private val b: () -> Unit = reportFullyDrawn

    // Lock guarding the state below.
    private val c = Any()
    private var d = 0
    private var e = false
    private var f = false
    private val g = ArrayList<() -> Unit>()

    // Reports once nothing is pending and no report has been made yet.
    private val h = Runnable {
        synchronized(c) {
            e = false
            if (d == 0 && !f) {
                b.invoke()
                b()
            }
        }
    }

    fun b() {
        synchronized(c) {
            f = true
            g.forEach { it.invoke() }
            g.clear()
        }
    }

    /**
     * Tells whether b has already run, read under the lock.
     */
    fun c(): Boolean = synchronized(c) { f }
}
