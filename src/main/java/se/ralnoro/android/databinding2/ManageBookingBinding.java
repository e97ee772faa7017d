/*
 * Gives typed access to the manage-booking screen's booking card, scroll view and container, plus
 * an included header binding, all assigned once by the constructor. The header binding is
 * registered as a child of this binding right after it is assigned. No data variables or inflate
 * methods are declared here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.booking.ManageBookingCardView;

public abstract class ManageBookingBinding extends ViewDataBinding {
  public final ManageBookingCardView bookingCard;

  public final SimpleTextItemBinding bookingHeader;

  public final ScrollView scrollView;

  public final LinearLayout container;

  protected ManageBookingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ManageBookingCardView bookingCard,
      SimpleTextItemBinding bookingHeader, ScrollView scrollView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingCard = bookingCard;
    this.bookingHeader = bookingHeader;
    setContainedBinding(this.bookingHeader);
    this.scrollView = scrollView;
    this.container = container;
  }
}
