/*
 * Base for rows that carry a ListAdapterType. Subclasses use its id to tag the clicks they send to
 * the listener.
 */
package se.ralnoro.android.adapters.adapteritems;

import se.ralnoro.android.models.personalisation.ListAdapterType;

public abstract class TypedAdapterItem extends AdapterItem {

    protected ListAdapterType type;

    public TypedAdapterItem(int layoutId, ListAdapterType type) {
        super(layoutId);
        this.type = type;
    }

    public ListAdapterType getType() {
        return type;
    }
}
