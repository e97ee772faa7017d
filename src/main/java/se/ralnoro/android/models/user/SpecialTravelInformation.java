/*
 * Parcelable bean for a titled block of content tied to a country code, carrying a list of
 * SpecialTravelInformationUrl links. The only declared constructor reads from a Parcel, so there
 * is no no-argument constructor; the setters then change fields in place. writeToParcel and the
 * Parcel constructor must keep the same field order: content, countryCode, title, then the typed
 * URL list.
 */
package se.ralnoro.android.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpecialTravelInformation implements Parcelable {
    private String content;
    private String countryCode;
    private String title;
    private List<SpecialTravelInformationUrl> urls;

    protected SpecialTravelInformation(Parcel in) {
        content = in.readString();
        countryCode = in.readString();
        title = in.readString();
        // createTypedArrayList rebuilds each element through SpecialTravelInformationUrl.CREATOR
        // and returns null when writeTypedList was given a null list.
        urls = in.createTypedArrayList(SpecialTravelInformationUrl.CREATOR);
    }

    public static final Creator<SpecialTravelInformation> CREATOR = new Creator<SpecialTravelInformation>() {
        @Override
        public SpecialTravelInformation createFromParcel(Parcel in) {
            return new SpecialTravelInformation(in);
        }

        @Override
        public SpecialTravelInformation[] newArray(int size) {
            return new SpecialTravelInformation[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SpecialTravelInformationUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<SpecialTravelInformationUrl> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(countryCode);
        parcel.writeString(title);
        // writeTypedList writes the list size first and then each element through its own
        // writeToParcel, which is what lets createTypedArrayList know how many to read.
        parcel.writeTypedList(urls);
    }
}
