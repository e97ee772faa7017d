/*
 * Carries a nullable connectionId together with a required list of SeatMapDetail entries, and
 * moves them through an Android Parcel. writeToParcel emits the id, the list size and then each
 * detail in list order. SeatMapBoundCreator reads the id and count, then calls SeatMapDetail's
 * creator that many times, so both sides must keep the same order. equals and hashCode compare the
 * id and the list by value, the list in order.
 */
package se.ralnoro.android.transformer;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SeatMapBound implements android.os.Parcelable {
   private String connectionId;
   private List<SeatMapDetail> details;
   public static final android.os.Parcelable.Creator CREATOR = new SeatMapBound.SeatMapBoundCreator();

   public final String getConnectionId() {
      return this.connectionId;
   }

   public final List<SeatMapDetail> getDetails() {
      return this.details;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Only details is checked; a null connectionId is accepted and written as a null string.
    */
   public SeatMapBound(String connectionId, List<SeatMapDetail> details) {
      Intrinsics.checkParameterIsNotNull(details, "details");
      this.connectionId = connectionId;
      this.details = details;
   }

   @Override
   public String toString() {
      return "SeatMapBound(connectionId=" + this.connectionId + ", details=" + this.details + ")";
   }

   @Override
   public int hashCode() {
      String connectionId = this.connectionId;
      // connectionId*31 + details, with null counting as 0.
      int result = (connectionId != null?connectionId.hashCode():0) * 31;
      List<SeatMapDetail> details = this.details;
      return result + (details != null?details.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof SeatMapBound) {
            SeatMapBound bound = (SeatMapBound)other;
            if(Objects.equals(this.connectionId, bound.connectionId) && Objects.equals(this.details, bound.details)) {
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
      parcel.writeString(this.connectionId);
      // The size goes before the elements so the reader knows how many detail records to read.
      parcel.writeInt(this.details.size());
      Iterator<SeatMapDetail> iterator = this.details.iterator();

      while(iterator.hasNext()) {
         SeatMapDetail detail = iterator.next();
         detail.writeToParcel(parcel, 0);
      }

   }

   public static final class SeatMapBoundCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkParameterIsNotNull(in, "in");
         String connectionId = in.readString();
         int count = in.readInt();
         ArrayList<SeatMapDetail> details = new ArrayList<>(count);
         // A count of 0 yields an empty list without reading further.
         for(; count != 0; count--) {
            details.add((SeatMapDetail)SeatMapDetail.CREATOR.createFromParcel(in));
         }

         return new SeatMapBound(connectionId, details);
      }

      @Override
      public final Object[] newArray(int size) {
         return new SeatMapBound[size];
      }
   }
}
