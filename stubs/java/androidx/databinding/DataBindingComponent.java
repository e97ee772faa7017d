// Replacement of the unserved AndroidX data-binding runtime (androidx.databinding:databinding-runtime):
// the members the app calls, with the library's behaviour.
package androidx.databinding;

/**
 * Holder of the binding-adapter instances a layout needs. The app's bindings use only static
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
