/*
 * Extends the item listener with one callback that carries a card model.
 */
package se.ralnoro.android.adapters.adapteritems;

import se.ralnoro.android.models.uber.UberCardModel;

public interface UberAdapterItemListener extends AdapterItemListener {

    void onUberCardAction(UberCardModel model);
}
