/*
 * Wraps one required SeatMap.Flight so it can sit in a SeatMapBound's list, and delegates
 * everything to it. The parcel form is exactly the Flight's own fields with no extra header, and
 * equality and hashing are those of the wrapped Flight.
 */
package se.ralnoro.android.transformer;

import android.os.Parcel;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SeatMapDetail implements android.os.Parcelable {
   private se.ralnoro.android.transformer.SeatMap.Flight flight;
   public static final android.os.Parcelable.Creator CREATOR = new SeatMapDetail.SeatMapDetailCreator();

   public final se.ralnoro.android.transformer.SeatMap.Flight getFlight() {
      return this.flight;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public SeatMapDetail(se.ralnoro.android.transformer.SeatMap.Flight flight) {
      Intrinsics.checkParameterIsNotNull(flight, "flight");
      this.flight = flight;
   }

   @Override
   public String toString() {
      return "SeatMapDetail(flight=" + this.flight + ")";
   }

   @Override
   public int hashCode() {
      se.ralnoro.android.transformer.SeatMap.Flight flight = this.flight;
      // Returns the Flight's hash unchanged, so a detail and its Flight hash alike, yet they are
      // never equal, since each equals requires its own type.
      return flight != null?flight.hashCode():0;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SeatMapDetail) {
            SeatMapDetail detail = (SeatMapDetail)other;
            if(Objects.equals(this.flight, detail.flight)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      // No presence flag is written because the constructor forbids a null flight.
      this.flight.writeToParcel(parcel, 0);
   }

   public static final class SeatMapDetailCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkParameterIsNotNull(in, "in");
         // Flight's constructor throws here if required fields read back as null.
         return new SeatMapDetail((se.ralnoro.android.transformer.SeatMap.Flight)se.ralnoro.android.transformer.SeatMap.Flight.CREATOR.createFromParcel(in));
      }

      @Override
      public final Object[] newArray(int size) {
         return new SeatMapDetail[size];
      }
   }
}
