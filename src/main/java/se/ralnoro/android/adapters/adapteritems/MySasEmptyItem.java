/*
 * Placeholder row with a fixed type id of 99 whose layout is inflated as is. Neither init nor bind
 * touches the view, and it sets no click handling.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class MySasEmptyItem extends TypedAdapterItem {

    public MySasEmptyItem() {
        super(R.layout.list_item_mysas_empty, new ListAdapterType(99));
    }

    @Override
    public void bindView(View row) {
        // NO-OP
    }

    @Override
    public void initView(View row) {

    }
}
