/*
 * A value object for one bottom-sheet entry, made of an id, a text and two resource ids, that can
 * be sent through a Parcel. The two-argument constructor leaves both resource ids at 0.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.os.Parcel;
import android.os.Parcelable;

public class BottomSheetItem implements Parcelable{
    private int id;
    private String text;
    private int iconResId;
    private int extraResId;

    public BottomSheetItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public BottomSheetItem(int id, String text, int iconResId, int extraResId) {
        this(id, text);
        this.iconResId = iconResId;
        this.extraResId = extraResId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * A negative id marks the entry as not valid; zero and above count as valid.
     */
    public boolean isValid() {
        return id >= 0;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getExtraResId() {
        return extraResId;
    }

    /**
     * parcel part start
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written as int, string, int, int, and the Parcel constructor must read
        // them back in exactly this order.
        out.writeInt(id);
        out.writeString(text);
        out.writeInt(iconResId);
        out.writeInt(extraResId);
    }

    /**
     * Restores the fields in the same order writeToParcel wrote them. Any field added to one
     * method must be added to the other at the same place.
     */
    protected BottomSheetItem(Parcel in) {
        id = in.readInt();
        text = in.readString();
        iconResId = in.readInt();
        extraResId = in.readInt();
    }

    /**
     * createFromParcel and newArray both forward to the helper methods below, which build the item
     * from the Parcel constructor or allocate an empty array.
     */
    public static final Creator<BottomSheetItem> CREATOR = new Creator() {
        public BottomSheetItem createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public BottomSheetItem[] newArray(int size) {
            return createArray(size);
        }

        public BottomSheetItem readFromParcel(Parcel in) {
            return new BottomSheetItem(in);
        }

        public BottomSheetItem[] createArray(int size) {
            return new BottomSheetItem[size];
        }
    };
    /**
     * parcel part end
     */
}
