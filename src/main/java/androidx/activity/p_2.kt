/*
 * Attaches the given owner to the view as a tag keyed by o_2.a, replacing any earlier value.
 */
@file:JvmName("p_2")

package androidx.activity

import android.view.View

fun View.a(fullyDrawnReporterOwner: FullyDrawnReporterOwner) {
    setTag(o_2.a, fullyDrawnReporterOwner)
}
