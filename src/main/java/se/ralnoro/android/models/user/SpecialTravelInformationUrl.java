/*
 * Parcelable pair of a link and its caption, used as the element type of the URL list in
 * SpecialTravelInformation. The constructor is private, so other classes get instances through
 * CREATOR rather than new.
 */
package se.ralnoro.android.models.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialTravelInformationUrl implements Parcelable {
    private String url;
    private String caption;

    /**
     * Reads url and then caption, the same order writeToParcel writes them; swapping one side
     * would swap the two values.
     */
    private SpecialTravelInformationUrl(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    public static final Creator<SpecialTravelInformationUrl> CREATOR = new Creator<SpecialTravelInformationUrl>() {
        @Override
        public SpecialTravelInformationUrl createFromParcel(Parcel in) {
            return new SpecialTravelInformationUrl(in);
        }

        @Override
        public SpecialTravelInformationUrl[] newArray(int size) {
            return new SpecialTravelInformationUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(caption);
    }
}
