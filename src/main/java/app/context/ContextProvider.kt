/*
 * Holds one optional Context in a volatile field and passes each new context to registered
 * listeners; a listener added after setContext gets the current context at once.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextProvider {
    @Volatile
    private var context: Context? = null
    /**
     * Copy-on-write lets setContext iterate while other threads add or remove listeners; adding
     * the same listener twice has no effect.
     */
    private val listeners: MutableSet<ContextListener> = CopyOnWriteArraySet()
    fun addListener(listener: ContextListener) {
        context?.let(listener::onContextAvailable)
        listeners.add(listener)
    }

    fun clearContext() {
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        for (listener in listeners) {
            listener.onContextAvailable(context)
        }
    }

    fun getContext(): Context? {
        return context
    }

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }
}
