/*
 * Abstract binding base that exposes a layout's root RelativeLayout and a protected title string
 * stored by the setTitle implementation.
 */
package se.ralnoro.android.databinding2;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeLayoutTextBinding extends ViewDataBinding {

 public final android.widget.RelativeLayout mRootView;

 protected String mTitle;

 protected RelativeLayoutTextBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount

  , android.widget.RelativeLayout RootView

 ) {

  super(_bindingComponent, _root, _localFieldCount);

  this.mRootView = RootView;

 }

 public abstract void setTitle(String Title);

}
