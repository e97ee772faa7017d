/*
 * Exposes the views of an offer-information block: an info text, a link text, a passenger list, a
 * not-available text and their container. A concrete subclass supplies them in the constructor,
 * which stores each once in a public final field. The root view is not among these fields; only
 * the subclass keeps it.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class OfferInformationBinding extends ViewDataBinding {
  public final ScandinavianRegularTextView ancillaryInfo;

  public final ScandinavianBoldTextView ancillaryInfoLink;

  public final RecyclerView passengersList;

  public final ScandinavianBoldTextView notAvailableText;

  public final LinearLayout offerInformationContainer;

  protected OfferInformationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianRegularTextView ancillaryInfo, ScandinavianBoldTextView ancillaryInfoLink,
      RecyclerView passengersList, ScandinavianBoldTextView notAvailableText,
      LinearLayout offerInformationContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ancillaryInfo = ancillaryInfo;
    this.ancillaryInfoLink = ancillaryInfoLink;
    this.passengersList = passengersList;
    this.notAvailableText = notAvailableText;
    this.offerInformationContainer = offerInformationContainer;
  }
}
