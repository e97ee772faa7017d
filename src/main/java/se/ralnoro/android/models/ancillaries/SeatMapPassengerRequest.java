/*
 * Holds one passenger entry for a seat-map request and moves it across Android Parcels.
 * writeToParcel writes id, type and lastName as strings, then hasInfant and engagement each as a
 * presence flag followed, if present, by the value. Creator.createFromParcel reads them back in
 * that exact order, so a change to one side must be mirrored in the other. id and type must be
 * non-null at construction and on set; the other fields may be null.
 */
package se.ralnoro.android.models.ancillaries;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SeatMapPassengerRequest implements Parcelable {
    private String id;
    private String type;
    private String lastName;
    private Boolean hasInfant;
    private Engagement engagement;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");

        this.id = id;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");

        this.type = type;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final Boolean getHasInfant() {
        return this.hasInfant;
    }

    public final void setHasInfant( Boolean hasInfant) {
        this.hasInfant = hasInfant;
    }

    public final Engagement getEngagement() {
        return this.engagement;
    }

    public final void setEngagement( Engagement engagement) {
        this.engagement = engagement;
    }

    public SeatMapPassengerRequest(String id, String type, String lastName, Boolean hasInfant, Engagement engagement) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(type, "type");

        this.id = id;
        this.type = type;
        this.lastName = lastName;
        this.hasInfant = hasInfant;
        this.engagement = engagement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");

        parcel.writeString(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.lastName);
        // Nullable values are written as a presence flag followed by the value.
        Boolean hasInfant = this.hasInfant;
        if (hasInfant != null) {
            parcel.writeInt(1);
            // After the flag 1, true is written as 1 and false as 0, so a present value takes two
            // ints and an absent one takes one.
            parcel.writeInt(hasInfant.booleanValue() ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }

        Parcelable engagement = this.engagement;
        if (engagement != null) {
            parcel.writeInt(1);
            // The nested engagement writes its own fields into the same parcel with flags 0, right
            // after its presence flag.
            engagement.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    public static final Parcelable.Creator  CREATOR;

    static {
        CREATOR = new SeatMapPassengerRequest.Creator();
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel( Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");

            // Java evaluates arguments left to right, so the three strings, then the hasInfant
            // flag and value, then the engagement flag and payload are read in the order
            // writeToParcel wrote them. A flag of 0 yields null without reading any further.
            return new SeatMapPassengerRequest(in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0 ? Boolean.valueOf(in.readInt() != 0) : null,
                    in.readInt() != 0 ? (Engagement) Engagement.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new SeatMapPassengerRequest[size];
        }

    }
}
