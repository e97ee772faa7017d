/*
 * Abstract binding base for a Flytoget layout. It keeps six views in final fields, set once by the
 * constructor, and a protected model field for the setModel implementation.
 */
package se.ralnoro.android.databinding2;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

public abstract class FlytogetBinding extends ViewDataBinding {

 public final se.ralnoro.android.views.generic.ScandinavianBlackTextView mFooterText;

 public final se.ralnoro.android.views.generic.ScandinavianBoldTextView mFooterBoldText;

 public final se.ralnoro.android.views.generic.ScandinavianBlackTextView mHeaderText;

 public final se.ralnoro.android.views.generic.ScandinavianBoldTextView mHeaderBoldText;

 public final android.widget.RelativeLayout mRightContainer;

 public final android.widget.RelativeLayout mLeftContainer;

 /**
  * Protected so that a setModel implementation can hold the bound model; nothing in this class
  * reads it.
  */
 protected se.ralnoro.android.models.flytoget.FlytogetModel mModel;

 /**
  * The parameters run header texts, then left and right containers, then footer texts. This
  * differs from the field declaration order, so views must be matched by name when passed in.
  */
 protected FlytogetBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount

  , se.ralnoro.android.views.generic.ScandinavianBlackTextView HeaderText

  , se.ralnoro.android.views.generic.ScandinavianBoldTextView HeaderBoldText

  , android.widget.RelativeLayout LeftContainer

  , android.widget.RelativeLayout RightContainer

  , se.ralnoro.android.views.generic.ScandinavianBlackTextView FooterText

  , se.ralnoro.android.views.generic.ScandinavianBoldTextView FooterBoldText

 ) {

  super(_bindingComponent, _root, _localFieldCount);

  this.mHeaderText = HeaderText;

  this.mHeaderBoldText = HeaderBoldText;

  this.mLeftContainer = LeftContainer;

  this.mRightContainer = RightContainer;

  this.mFooterText = FooterText;

  this.mFooterBoldText = FooterBoldText;

 }

 public abstract void setModel(se.ralnoro.android.models.flytoget.FlytogetModel Model);

}
