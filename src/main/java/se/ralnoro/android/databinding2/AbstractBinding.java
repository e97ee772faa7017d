/*
 * Abstract binding base that adds nothing to ViewDataBinding; its constructor passes the
 * component, root view and observable slot count straight through.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBinding extends ViewDataBinding {

 protected AbstractBinding(DataBindingComponent _bindingComponent, View _root, int localFieldCount) {

  super(_bindingComponent, _root, localFieldCount);

 }

}
