/*
 * Told by ContextProvider when a Context becomes available (at once if one already is).
 */
package app.context

import android.content.Context

interface ContextListener {
    fun onContextAvailable(context: Context)
}
