/*
 * Exposes the single web view of the general web view layout and provides static inflate helpers
 * that build the binding from that layout. The one-argument inflate uses the app-wide default
 * DataBindingComponent. Both helpers return whatever binding DataBindingUtil creates, cast to this
 * type.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.GeneralWebView;

public abstract class GeneralWebViewBinding extends ViewDataBinding {

  public final GeneralWebView webView;

  protected GeneralWebViewBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final GeneralWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public static GeneralWebViewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static GeneralWebViewBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    // A null parent and attach set to false mean the caller must add the returned root view to a
    // container itself.
    return (GeneralWebViewBinding)DataBindingUtil.inflate(inflater, R.layout.general_web_view,
      null, false, bindingComponent);
  }
}
