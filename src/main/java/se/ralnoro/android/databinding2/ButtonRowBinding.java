/*
 * Holds direct references to the twelve views of a button row, so callers reach them without
 * looking them up. A concrete subclass finds each view in the inflated layout and passes it to the
 * constructor. The constructor stores each view in a public final field, so each field is set
 * exactly once. No variables or observed values are declared, so callers set the row's content
 * through these view fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class ButtonRowBinding extends ViewDataBinding {
  public final ImageView arrowRight;

  public final ImageView valueButton;

  public final TextView valueText;

  public final RelativeLayout valueTextContainer;

  public final ImageView iconView;

  public final RelativeLayout layRow;

  public final View marginBelow;

  public final View marginTop;

  public final LinearLayout root;

  public final ScandinavianRegularTextView description;

  public final ScandinavianBlackTextView title;

  public final ScandinavianBoldTextView value;

  /**
   * _localFieldCount goes to the superclass untouched; the view arguments must arrive in this
   * parameter order, since each is assigned to the field of the same name.
   */
  protected ButtonRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowRight, ImageView valueButton, TextView valueText,
      RelativeLayout valueTextContainer, ImageView iconView, RelativeLayout layRow,
      View marginBelow, View marginTop, LinearLayout root, ScandinavianRegularTextView description,
      ScandinavianBlackTextView title, ScandinavianBoldTextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowRight = arrowRight;
    this.valueButton = valueButton;
    this.valueText = valueText;
    this.valueTextContainer = valueTextContainer;
    this.iconView = iconView;
    this.layRow = layRow;
    this.marginBelow = marginBelow;
    this.marginTop = marginTop;
    this.root = root;
    this.description = description;
    this.title = title;
    this.value = value;
  }
}
