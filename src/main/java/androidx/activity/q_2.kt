/*
 * Attaches the given owner to the view as a tag keyed by o_2.b, replacing any earlier value.
 */
@file:JvmName("q_2")

package androidx.activity

import android.view.View

fun View.a(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
    setTag(o_2.b, onBackPressedDispatcherOwner)
}
