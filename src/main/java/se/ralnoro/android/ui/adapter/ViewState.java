/*
 * Shared base for row states, observable through BaseObservable.
 */
package se.ralnoro.android.ui.adapter;

public abstract class ViewState extends androidx.databinding.BaseObservable {

  public ViewState() {
    // Do nothing
  }
}
