/*
 * Holds terms and conditions for a booking as a text plus a list of link entries, each with an
 * address and its display text, and carries both across Android parcels. The outer model writes
 * the list first and the text second and reads them back in that order, delegating each link entry
 * to the nested class's CREATOR.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class D360TermsAndConditionsModel implements Parcelable {

    private List<D360TermsAndConditionsUrl> urls;
    private String text;

    /**
     * The list is read before the text because writeToParcel writes it first; a null list comes
     * back as null.
     */
    protected D360TermsAndConditionsModel(Parcel in) {
        urls = in.createTypedArrayList(D360TermsAndConditionsUrl.CREATOR);
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(urls);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<D360TermsAndConditionsModel> CREATOR = new Creator<D360TermsAndConditionsModel>() {
        @Override
        public D360TermsAndConditionsModel createFromParcel(Parcel in) {
            return new D360TermsAndConditionsModel(in);
        }

        @Override
        public D360TermsAndConditionsModel[] newArray(int size) {
            return new D360TermsAndConditionsModel[size];
        }
    };

    public List<D360TermsAndConditionsUrl> getUrls() {
        return urls;
    }

    public String getText() {
        return text;
    }

    /**
     * One link within the terms: the address to open and the text shown for it.
     */
    public static class D360TermsAndConditionsUrl implements Parcelable {
        private String url;
        private String text;

        /**
         * Reads url then text, the same order writeToParcel uses; either may be null.
         */
        protected D360TermsAndConditionsUrl(Parcel in) {
            url = in.readString();
            text = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<D360TermsAndConditionsUrl> CREATOR = new Creator<D360TermsAndConditionsUrl>() {
            @Override
            public D360TermsAndConditionsUrl createFromParcel(Parcel in) {
                return new D360TermsAndConditionsUrl(in);
            }

            @Override
            public D360TermsAndConditionsUrl[] newArray(int size) {
                return new D360TermsAndConditionsUrl[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
