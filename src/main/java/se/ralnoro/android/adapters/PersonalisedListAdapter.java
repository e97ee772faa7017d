/*
 * Extends BaseItemAdapter for tiles whose items are all TypedAdapterItem. Each tile's type carries
 * an id, and id-based lookups turn into positions by scanning the list in order. The extra queries
 * help decide a tile's neighbours and whether a tile can follow another.
 */
package se.ralnoro.android.adapters;

import se.ralnoro.android.adapters.adapteritems.AdapterItem;
import se.ralnoro.android.adapters.adapteritems.AdapterItemListener;
import se.ralnoro.android.adapters.adapteritems.TypedAdapterItem;
import se.ralnoro.android.boardingpass2.TileController;
import se.ralnoro.android.models.personalisation.ListAdapterType;

/*
 * Methods deal either with the position in the list, or with the unique ID of each tile.
 */

public class PersonalisedListAdapter extends BaseItemAdapter {

    public PersonalisedListAdapter() {
        super();
    }

    public PersonalisedListAdapter(AdapterItemListener listener) {
        super(listener);
    }

    // The list position of the tile with the given id
    public int positionOfId(int tileId) {
        // Linear scan over all items. An item that is not a TypedAdapterItem throws a
        // ClassCastException here.
        for (int position=0; position<getCount(); position++) {
            if (((TypedAdapterItem)getAdapterItem(position)).getType().getId() == tileId) {
                return position;
            }
        }
        // An unknown id gives 0, the same as the first tile. For example, with 3 items an unknown
        // id makes hasNext check 0+1 < 3, which is true.
        return 0; // not found
    }

    public ListAdapterType getAdapterType(int position) {
        // A position outside the list gives null instead of throwing.
        try {
            return ((TypedAdapterItem)items.get(position)).getType();
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public boolean isPreviousBlocked(int position, TileController tileController) {
        // The argument goes through positionOfId, so it is treated as a tile id. The first tile
        // gives -1 and the result is false. Otherwise the result is true when the tile before it
        // is not fixed.
        int previousPosition = positionOfId(position)-1;
        return (previousPosition>=0 &&
                !tileController.isFixedTile(getAdapterType(previousPosition)));
    }

    public boolean hasNext(int tileId) {
        return (positionOfId(tileId)+1 < items.size());
    }

    public void insertItem(int position, AdapterItem item) {
        // position may range from 0 to the size. Later items shift up by one, and the notice
        // redraws the list.
        items.add(position, item);
        notifyDataSetChanged();
    }
}
