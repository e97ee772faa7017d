/*
 * Declares the typed view fields that AncillaryPassengerItemViewBindingImpl fills by slot from the
 * inflated layout, and the mSegment field it reads in executeBindings to write the passenger item
 * into those views.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.ui.ancillaries.model.PassengerItem;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Holds the views of one passenger segment card, with the bound PassengerItem in mSegment.
 * segmentContainer receives no data and is only located by id. No abstract setter is declared
 * here.
 */
public abstract class AncillaryPassengerItemViewBinding extends ViewDataBinding {
  /**
   * Shown or hidden by the item's visible flag, and receives its products and options.
   */
  public final LinearLayout segmentRow;

  /**
   * Shows addString, is visible only while isSelected, and receives the whole item with its
   * summary listener.
   */
  public final CalendarSegmentButton segmentButton;

  public final LinearLayout segmentContainer;

  /**
   * Shows the note, and is visible only while expanded.
   */
  public final ScandinavianRegularTextView segmentTitle;

  /**
   * Shows the frequent flyer program.
   */
  public final ScandinavianBlackTextView segmentLabel;

  /**
   * Shows the passenger name.
   */
  public final ScandinavianBlackTextView segmentValue;

  /**
   * May be null. The implementation then writes null texts and false visibility.
   */
  protected PassengerItem mSegment;

  protected AncillaryPassengerItemViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout segmentRow, CalendarSegmentButton segmentButton, LinearLayout segmentContainer,
      ScandinavianRegularTextView segmentTitle, ScandinavianBlackTextView segmentLabel,
      ScandinavianBlackTextView segmentValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.segmentRow = segmentRow;
    this.segmentButton = segmentButton;
    this.segmentContainer = segmentContainer;
    this.segmentTitle = segmentTitle;
    this.segmentLabel = segmentLabel;
    this.segmentValue = segmentValue;
  }
}
