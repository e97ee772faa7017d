/*
 * Holds six nested row bindings for a flight price details screen: an ancillary row, a
 * eurobonusRow, two fare info rows, a breakdown row and a total price row. Each row is registered
 * with setContainedBinding as it is stored, which makes this binding its container for rebind
 * requests. The subclass then forwards invalidation, pending checks and bind passes to all six
 * rows.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FlightDetailsBaseBinding extends ViewDataBinding {
  public final HeaderContainerBinding ancillaryRow;

  public final TwoTextHeaderBinding eurobonusRow;

  public final FareBreakdownBinding firstInfoRow;

  public final FareBreakdownBinding secondInfoRow;

  public final BreakdownBinding breakdownRow;

  public final ViewFlightTotalPriceRowBinding totalPriceRow;

  protected FlightDetailsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      HeaderContainerBinding ancillaryRow, TwoTextHeaderBinding eurobonusRow,
      FareBreakdownBinding firstInfoRow, FareBreakdownBinding secondInfoRow,
      BreakdownBinding breakdownRow, ViewFlightTotalPriceRowBinding totalPriceRow) {
    super(bindingComponent, root, localFieldCount);
    this.ancillaryRow = ancillaryRow;
    setContainedBinding(this.ancillaryRow);
    this.eurobonusRow = eurobonusRow;
    setContainedBinding(this.eurobonusRow);
    this.firstInfoRow = firstInfoRow;
    setContainedBinding(this.firstInfoRow);
    this.secondInfoRow = secondInfoRow;
    setContainedBinding(this.secondInfoRow);
    this.breakdownRow = breakdownRow;
    setContainedBinding(this.breakdownRow);
    this.totalPriceRow = totalPriceRow;
    setContainedBinding(this.totalPriceRow);
  }
}
