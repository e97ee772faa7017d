/*
 * Holds three nullable Integer ids, for a background image, a title and a description, and makes
 * the item Parcelable. Nulls survive the trip because each id is written with a presence byte
 * ahead of it.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroItem implements Parcelable {

    private Integer backgroundImageId;
    private Integer titleId;
    private Integer descriptionId;

    public IntroItem(Integer backgroundImageId, Integer titleId, Integer descriptionId) {
        this.backgroundImageId = backgroundImageId;
        this.titleId = titleId;
        this.descriptionId = descriptionId;
    }

    /**
     * Reads the same three slots in the same order that writeToParcel writes them. A 0 byte means
     * null and no int follows; any other byte means an int comes next. Reading in a different
     * order would misalign every later field.
     */
    protected IntroItem(Parcel in) {
        if (in.readByte() == 0) {
            backgroundImageId = null;
        } else {
            backgroundImageId = in.readInt();
        }
        if (in.readByte() == 0) {
            titleId = null;
        } else {
            titleId = in.readInt();
        }
        if (in.readByte() == 0) {
            descriptionId = null;
        } else {
            descriptionId = in.readInt();
        }
    }

    public static final Creator<IntroItem> CREATOR = new Creator<IntroItem>() {
        @Override
        public IntroItem createFromParcel(Parcel in) {
            return new IntroItem(in);
        }

        @Override
        public IntroItem[] newArray(int size) {
            return new IntroItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each id takes a one-byte flag plus four bytes of int when present. For example, ids 5,
        // null, 7 are written as 1,5 then 0 then 1,7.
        if (backgroundImageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(backgroundImageId);
        }
        if (titleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(titleId);
        }
        if (descriptionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(descriptionId);
        }
    }

    public Integer getBackgroundImageId() {
        return backgroundImageId;
    }

    public Integer getTitleId() {
        return titleId;
    }

    public Integer getDescriptionId() {
        return descriptionId;
    }
}
