/*
 * Click handler for an ancillary info link. On click it builds an AncillaryInfoFragment from the
 * stored product type, the product code and the flight's origin code, and passes it to the owning
 * fragment's onFragmentRequested for navigation.
 */
package se.ralnoro.android.ui.ancillaries;

import android.view.View;

import kotlin.jvm.internal.Ref;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.models.ancillaries.AncillaryFlight;
import se.ralnoro.android.ui.ancillaries.model.AncillarySection;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils.ProductType;

final class AncillaryInfoLinkListener implements View.OnClickListener {
  final String productCode;
  final BaseAncillaryFragment fragment;
  final AncillarySection viewState;
  final Ref.ObjectRef offerInformation;
  final ProductType type;
  final AncillaryFlight flight;

  AncillaryInfoLinkListener(String productCode, BaseAncillaryFragment fragment, AncillarySection viewState, Ref.ObjectRef offerInformation, ProductType type, AncillaryFlight flight) {
    this.productCode = productCode;
    this.fragment = fragment;
    this.viewState = viewState;
    this.offerInformation = offerInformation;
    this.type = type;
    this.flight = flight;
  }

  @Override
  public final void onClick(View it) {
    // The origin code is read from flight when the click happens, not when the listener is built,
    // so flight must be non-null by then.
    this.fragment.onFragmentRequested((BaseFragment) AncillaryInfoFragment.Companion.newInstance(this.type, this.productCode, this.flight.getOriginCode()));
  }
}
