/*
 * Wraps a SavedStateRegistry for a SavedStateOwner and ties it to the owner's lifecycle.
 * performAttach must run while the lifecycle is still INITIALIZED. performRestore attaches first
 * if needed and must run before STARTED, while performSave passes the out bundle straight to the
 * registry.
 */
package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class SavedStateRestarter private constructor(owner: SavedStateOwner) {
    private val owner: SavedStateOwner

    val savedStateController = SavedStateRegistry()

    private var attached = false

    fun performAttach() {
        val lifecycle = this.owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        // Hands a Recreator built for the owner to lifecycle.a before attaching the registry to
        // the same lifecycle.
        lifecycle.a(Recreator(this.owner))
        savedStateController.performAttach(lifecycle)
        attached = true
    }

    fun performRestore(bundle: Bundle?) {
        if (!attached) performAttach()

        val lifecycle = this.owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateController.f(bundle)
    }

    fun performSave(outBundle: Bundle) {
        savedStateController.g(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter =
            SavedStateRestarter(owner)
    }

    init {
        this.owner = owner
    }
}
