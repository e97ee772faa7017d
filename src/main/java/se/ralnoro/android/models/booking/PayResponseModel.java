/*
 * Holds the result of a pay call as two optional parts: a confirmation and a secure payment step.
 * The secure payment step is a page address with a list of key-value form fields. It can be
 * carried between components as a Parcel, with each PostData entry parcelled through its own
 * CREATOR. The outer result itself is not Parcelable.
 */
package se.ralnoro.android.models.booking;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the pay request: either the confirmation of the booking, or the secure payment page
 * (3-D Secure) the payment must pass first, with the form to post to it.
 */
public class PayResponseModel {
    /**
     * There are no setters; both fields are only read through their getters.
     */
    private D360ConfirmationResponseModel confirmation;
    private SecurePaymentModel securePayment;

    public D360ConfirmationResponseModel getConfirmation() {
        return confirmation;
    }

    public SecurePaymentModel getSecurePayment() {
        return securePayment;
    }

    /**
     * Its only declared constructor reads from a Parcel, so within this code new instances come
     * from CREATOR.
     */
    public static class SecurePaymentModel implements Parcelable {
        private String url;
        private List<PostData> postData;

        protected SecurePaymentModel(Parcel in) {
            url = in.readString();
            // createTypedArrayList rebuilds each entry through PostData.CREATOR and pairs with
            // writeTypedList below; a null list written there comes back as null.
            postData = in.createTypedArrayList(PostData.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeTypedList(postData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SecurePaymentModel> CREATOR = new Creator<SecurePaymentModel>() {
            @Override
            public SecurePaymentModel createFromParcel(Parcel in) {
                return new SecurePaymentModel(in);
            }

            @Override
            public SecurePaymentModel[] newArray(int size) {
                return new SecurePaymentModel[size];
            }
        };

        public String getUrl() {
            return url;
        }

        public List<PostData> getPostData() {
            return postData;
        }
    }

    /**
     * One form field to post to the secure payment page, as a key and a value. Like
     * SecurePaymentModel, it is built here only from a Parcel.
     */
    public static class PostData implements Parcelable {
        private String key;
        private String value;

        protected PostData(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PostData> CREATOR = new Creator<PostData>() {
            @Override
            public PostData createFromParcel(Parcel in) {
                return new PostData(in);
            }

            @Override
            public PostData[] newArray(int size) {
                return new PostData[size];
            }
        };

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
