/*
 * Models a seat-selection trip as a tree of Android Parcelable values. A SeatMap holds a required
 * outbound Bound and an optional inbound Bound. Each Bound holds an ordered list of Flights, each
 * Flight a list of Travellers, and each Traveller an optional Engagement. Every type writes its
 * fields to a Parcel in a fixed order and recurses into its children. Its nested Creator rebuilds
 * it by reading the same fields in the same order and calling the child's CREATOR directly, so
 * each writer and reader pair must change together. Lists travel as a count followed by the
 * elements, and optional values are preceded by an int presence flag.
 */
package se.ralnoro.android.transformer;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDateTime;

/**
 * All fields are private and only the constructor assigns them, so a SeatMap's two Bound
 * references are fixed after construction. The lists inside those bounds stay reachable through
 * their getters.
 */
public final class SeatMap implements android.os.Parcelable {
   /**
    * Required leg: the constructor rejects null, and writeToParcel dereferences it without a
    * presence flag.
    */
   private se.ralnoro.android.transformer.SeatMap.Bound outbound;
   /**
    * Optional leg: null is written as a single 0 flag and comes back as null from SeatMapCreator.
    */
   private se.ralnoro.android.transformer.SeatMap.Bound inbound;
   /**
    * Android's Parcelable mechanism finds this static field by name to rebuild instances;
    * SeatMapCreator reads back exactly what writeToParcel writes.
    */
   public static final android.os.Parcelable.Creator CREATOR = new SeatMap.SeatMapCreator();

   public final se.ralnoro.android.transformer.SeatMap.Bound getOutbound() {
      return this.outbound;
   }

   public final se.ralnoro.android.transformer.SeatMap.Bound getInbound() {
      return this.inbound;
   }

   /**
    * Zero tells Android the parcel holds no special objects such as file descriptors; every
    * Parcelable in this file reports the same.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * The null check on outbound runs before any assignment, so a rejected call leaves no
    * half-built object; inbound is accepted as null.
    */
   public SeatMap(se.ralnoro.android.transformer.SeatMap.Bound outbound, se.ralnoro.android.transformer.SeatMap.Bound inbound) {
      Intrinsics.checkParameterIsNotNull(outbound, "outbound");
      this.outbound = outbound;
      this.inbound = inbound;
   }

   @Override
   public String toString() {
      return "SeatMap(outbound=" + this.outbound + ", inbound=" + this.inbound + ")";
   }

   @Override
   public int hashCode() {
      se.ralnoro.android.transformer.SeatMap.Bound outbound = this.outbound;
      // Combines the two hashes as outbound*31 + inbound, with a null inbound counting as 0; for
      // example, hashes 2 and null give 62. int overflow simply wraps, which is harmless for
      // hashing.
      int result = (outbound != null?outbound.hashCode():0) * 31;
      se.ralnoro.android.transformer.SeatMap.Bound inbound = this.inbound;
      return result + (inbound != null?inbound.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      // Identity returns true at once; otherwise the other object must be a SeatMap (null fails
      // instanceof) whose bounds match by Objects.equals, which treats two nulls as equal and
      // otherwise defers to Bound.equals.
      if(this != other) {
         if(other instanceof SeatMap) {
            SeatMap map = (SeatMap)other;
            if(Objects.equals(this.outbound, map.outbound) && Objects.equals(this.inbound, map.inbound)) {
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
      // Outbound goes first and has no flag because it can never be null; SeatMapCreator therefore
      // reads a Bound before it reads any flag.
      this.outbound.writeToParcel(parcel, 0);
      // the optional inbound bound is preceded by a presence flag
      se.ralnoro.android.transformer.SeatMap.Bound inbound = this.inbound;
      if(inbound != null) {
         // Example: with an inbound bound, the stream after the outbound fields is the int 1
         // followed by the inbound bound's fields; without one, it is the single int 0.
         parcel.writeInt(1);
         inbound.writeToParcel(parcel, 0);
      } else {
         parcel.writeInt(0);
      }

   }

   /**
    * Pair of required strings attached to a Traveller; in a parcel it is just the two strings,
    * number then program, with no header.
    */
   public static final class Engagement implements android.os.Parcelable {
      private String number;
      private String program;
      public static final android.os.Parcelable.Creator CREATOR = new SeatMap.Engagement.EngagementCreator();

      @Override
      public int describeContents() {
         return 0;
      }

      /**
       * Both arguments are checked before assignment; a null for either throws.
       */
      public Engagement(String number, String program) {
         Intrinsics.checkParameterIsNotNull(number, "number");
         Intrinsics.checkParameterIsNotNull(program, "program");
         this.number = number;
         this.program = program;
      }

      @Override
      public String toString() {
         return "Engagement(number=" + this.number + ", program=" + this.program + ")";
      }

      @Override
      public int hashCode() {
         String number = this.number;
         // Same 31-multiplier fold as the outer class: number*31 + program.
         int result = (number != null?number.hashCode():0) * 31;
         String program = this.program;
         return result + (program != null?program.hashCode():0);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof SeatMap.Engagement) {
               SeatMap.Engagement engagement = (SeatMap.Engagement)other;
               if(Objects.equals(this.number, engagement.number) && Objects.equals(this.program, engagement.program)) {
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
         // The order number then program is what EngagementCreator relies on; swapping these two
         // lines without swapping the reads would exchange the values on the round trip.
         parcel.writeString(this.number);
         parcel.writeString(this.program);
      }

      public static final class EngagementCreator implements android.os.Parcelable.Creator {
         @Override
         public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates arguments left to right, so the first readString becomes number and
            // the second becomes program, matching writeToParcel. A null string in the parcel
            // makes the constructor throw.
            return new SeatMap.Engagement(in.readString(), in.readString());
         }

         /**
          * Android uses this to make typed arrays when reading arrays of this type; the array
          * comes back filled with nulls.
          */
         @Override
         public final Object[] newArray(int size) {
            return new SeatMap.Engagement[size];
         }
      }
   }

   /**
    * One person on a Flight. Only the seat is mutable, and the nullable Boolean and Engagement
    * each cost a presence flag in the parcel.
    */
   public static final class Traveller implements android.os.Parcelable {
      private String id;
      private String type;
      private String firstName;
      private String lastName;
      private String selectedSeat;
      /**
       * Three states, null, true or false, so the parcel needs a flag int besides the value to
       * keep null apart from false.
       */
      private Boolean hasInfant;
      private SeatMap.Engagement engagement;
      public static final android.os.Parcelable.Creator CREATOR = new SeatMap.Traveller.TravellerCreator();

      public final String getId() {
         return this.id;
      }

      public final String getSelectedSeat() {
         return this.selectedSeat;
      }

      /**
       * selectedSeat takes part in equals and hashCode, so setting it changes both results for
       * this instance.
       */
      public final void setSelectedSeat(String selectedSeat) {
         this.selectedSeat = selectedSeat;
      }

      @Override
      public int describeContents() {
         return 0;
      }

      /**
       * id, type and lastName must be non-null; firstName, selectedSeat, hasInfant and engagement
       * may be null.
       */
      public Traveller(String id, String type, String firstName, String lastName, String selectedSeat, Boolean hasInfant, SeatMap.Engagement engagement) {
         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(type, "type");
         Intrinsics.checkParameterIsNotNull(lastName, "lastName");
         this.id = id;
         this.type = type;
         this.firstName = firstName;
         this.lastName = lastName;
         this.selectedSeat = selectedSeat;
         this.hasInfant = hasInfant;
         this.engagement = engagement;
      }

      @Override
      public String toString() {
         return "Traveller(id=" + this.id + ", type=" + this.type + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", selectedSeat=" + this.selectedSeat + ", isHasInfant=" + this.hasInfant + ", engagement=" + this.engagement + ")";
      }

      @Override
      public int hashCode() {
         String id = this.id;
         // Folds the seven fields in declaration order, as ((id*31 + type)*31 + ...)*31 +
         // engagement, with null as 0; Boolean adds its standard hash, 1231 for true and 1237 for
         // false. Reordering the lines changes every hash value.
         int result = (id != null?id.hashCode():0) * 31;
         String value = this.type;
         result = (result + (value != null?value.hashCode():0)) * 31;
         value = this.firstName;
         result = (result + (value != null?value.hashCode():0)) * 31;
         value = this.lastName;
         result = (result + (value != null?value.hashCode():0)) * 31;
         value = this.selectedSeat;
         result = (result + (value != null?value.hashCode():0)) * 31;
         Boolean hasInfant = this.hasInfant;
         result = (result + (hasInfant != null?hasInfant.hashCode():0)) * 31;
         SeatMap.Engagement engagement = this.engagement;
         return result + (engagement != null?engagement.hashCode():0);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof SeatMap.Traveller) {
               SeatMap.Traveller traveller = (SeatMap.Traveller)other;
               // All seven fields must match, with two nulls counting as equal; engagements are
               // compared by Engagement.equals.
               if(Objects.equals(this.id, traveller.id) && Objects.equals(this.type, traveller.type) && Objects.equals(this.firstName, traveller.firstName) && Objects.equals(this.lastName, traveller.lastName) && Objects.equals(this.selectedSeat, traveller.selectedSeat) && Objects.equals(this.hasInfant, traveller.hasInfant) && Objects.equals(this.engagement, traveller.engagement)) {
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
         parcel.writeString(this.id);
         parcel.writeString(this.type);
         parcel.writeString(this.firstName);
         parcel.writeString(this.lastName);
         parcel.writeString(this.selectedSeat);
         Boolean hasInfant = this.hasInfant;
         // Encoding: null is the single int 0, true is 1 then 1, and false is 1 then 0.
         if(hasInfant != null) {
            parcel.writeInt(1);
            parcel.writeInt(hasInfant.booleanValue()?1:0);
         } else {
            parcel.writeInt(0);
         }

         SeatMap.Engagement engagement = this.engagement;
         // Same flag-then-content pattern: the int 1 is followed by the engagement's two strings.
         if(engagement != null) {
            parcel.writeInt(1);
            engagement.writeToParcel(parcel, 0);
         } else {
            parcel.writeInt(0);
         }

      }

      public static final class TravellerCreator implements android.os.Parcelable.Creator {
         @Override
         public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads must mirror writeToParcel exactly: five strings, the hasInfant flag and value,
            // then the engagement flag and content. Any reordering shifts every later read,
            // including those of following travellers.
            String id = in.readString();
            String type = in.readString();
            String firstName = in.readString();
            String lastName = in.readString();
            String selectedSeat = in.readString();
            Boolean hasInfant = null;
            // A non-zero flag means a value int follows; ints 1 then 0 give Boolean.FALSE, while a
            // lone 0 gives null and consumes only one int.
            if(in.readInt() != 0) {
               hasInfant = Boolean.valueOf(in.readInt() != 0);
            }

            Engagement engagement;
            if(in.readInt() != 0) {
               // Engagement's creator is called directly, so no class name sits in the stream and
               // the record is recognised only by its position.
               engagement = (Engagement)Engagement.CREATOR.createFromParcel(in);
            } else {
               engagement = null;
            }

            // A null id, type or lastName read back from the parcel makes the constructor throw.
            return new SeatMap.Traveller(id, type, firstName, lastName, selectedSeat, hasInfant, engagement);
         }

         @Override
         public final Object[] newArray(int size) {
            return new SeatMap.Traveller[size];
         }
      }
   }

   /**
    * id, the four LocalDateTime values and the traveller list must be non-null; the codes and names may be
    * null. seatAvailable is primitive and so is always present.
    */
   public static final class Flight implements android.os.Parcelable {
      private String id;
      private String originCode;
      private String originName;
      private LocalDateTime departureLocalDateTime;
      private LocalDateTime departureUTCDateTime;
      private String destinationCode;
      private String destinationName;
      private LocalDateTime arrivalLocalDateTime;
      private LocalDateTime arrivalUTCDateTime;
      private boolean seatAvailable;
      /**
       * The constructor keeps the given list reference and getTravellers returns that same
       * reference, so changes made through either are seen by equals, hashCode and writeToParcel.
       */
      private List<Traveller> travellers;
      public static final android.os.Parcelable.Creator CREATOR = new SeatMap.Flight.FlightCreator();

      public final String getId() {
         return this.id;
      }

      public final String getOriginCode() {
         return this.originCode;
      }

      public final LocalDateTime getDepartureUTCDateTime() {
         return this.departureUTCDateTime;
      }

      public final String getDestinationCode() {
         return this.destinationCode;
      }

      public final LocalDateTime getArrivalUTCDateTime() {
         return this.arrivalUTCDateTime;
      }

      public final boolean isSeatAvailable() {
         return this.seatAvailable;
      }

      public final List<Traveller> getTravellers() {
         return this.travellers;
      }

      /**
       * Returns the text of toLocalTime() on the local departure value, or the empty string when that value
       * is absent.
       */
      public final String getDepartureLocalTime() {
         LocalDateTime departureLocalDateTime = this.departureLocalDateTime;
         if(departureLocalDateTime != null) {
            // LocalTime.toString drops the seconds when they and the nanos are zero; 09:30 gives
            // "09:30", and 09:30:15 gives "09:30:15".
            String localTime = departureLocalDateTime.toLocalTime().toString();
            Intrinsics.checkExpressionValueIsNotNull(localTime, "it.toLocalTime().toString()");
            return localTime;
         }
         return "";
      }

      /**
       * Formats the same way as getDepartureLocalTime, but yields null instead of the empty string
       * when the local arrival value is null.
       */
      public final String getArrivalLocalTime() {
         LocalDateTime arrivalLocalDateTime = this.arrivalLocalDateTime;
         if(arrivalLocalDateTime != null) {
            String localTime = arrivalLocalDateTime.toLocalTime().toString();
            Intrinsics.checkExpressionValueIsNotNull(localTime, "it.toLocalTime().toString()");
            return localTime;
         }
         return null;
      }

      @Override
      public int describeContents() {
         return 0;
      }

      /**
       * Every null check precedes the assignments, so a rejected argument throws before any field
       * is set.
       */
      public Flight(String id, String originCode, String originName, LocalDateTime departureLocalDateTime, LocalDateTime departureUTCDateTime, String destinationCode, String destinationName, LocalDateTime arrivalLocalDateTime, LocalDateTime arrivalUTCDateTime, boolean seatAvailable, List<Traveller> travellers) {
         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(departureLocalDateTime, "departureLocalDateTime");
         Intrinsics.checkParameterIsNotNull(departureUTCDateTime, "departureUTCDateTime");
         Intrinsics.checkParameterIsNotNull(arrivalLocalDateTime, "arrivalLocalDateTime");
         Intrinsics.checkParameterIsNotNull(arrivalUTCDateTime, "arrivalUTCDateTime");
         Intrinsics.checkParameterIsNotNull(travellers, "travellers");
         this.id = id;
         this.originCode = originCode;
         this.originName = originName;
         this.departureLocalDateTime = departureLocalDateTime;
         this.departureUTCDateTime = departureUTCDateTime;
         this.destinationCode = destinationCode;
         this.destinationName = destinationName;
         this.arrivalLocalDateTime = arrivalLocalDateTime;
         this.arrivalUTCDateTime = arrivalUTCDateTime;
         this.seatAvailable = seatAvailable;
         this.travellers = travellers;
      }

      @Override
      public String toString() {
         return "Flight(id=" + this.id + ", originCode=" + this.originCode + ", originName=" + this.originName + ", departureLocalDateTime=" + this.departureLocalDateTime + ", departureUTCDateTime=" + this.departureUTCDateTime + ", destinationCode=" + this.destinationCode + ", destinationName=" + this.destinationName + ", arrivalLocalDateTime=" + this.arrivalLocalDateTime + ", arrivalUTCDateTime=" + this.arrivalUTCDateTime + ", seatAvailable=" + this.seatAvailable + ", travellers=" + this.travellers + ")";
      }

      @Override
      public int hashCode() {
         String text = this.id;
         // Same 31-multiplier fold over all eleven fields in declaration order. seatAvailable adds
         // 1 or 0 rather than Boolean's hash, and travellers uses List.hashCode, which depends on
         // element order and on each Traveller's hash.
         int result = (text != null?text.hashCode():0) * 31;
         text = this.originCode;
         result = (result + (text != null?text.hashCode():0)) * 31;
         text = this.originName;
         result = (result + (text != null?text.hashCode():0)) * 31;
         LocalDateTime dateTime = this.departureLocalDateTime;
         result = (result + (dateTime != null?dateTime.hashCode():0)) * 31;
         dateTime = this.departureUTCDateTime;
         result = (result + (dateTime != null?dateTime.hashCode():0)) * 31;
         text = this.destinationCode;
         result = (result + (text != null?text.hashCode():0)) * 31;
         text = this.destinationName;
         result = (result + (text != null?text.hashCode():0)) * 31;
         dateTime = this.arrivalLocalDateTime;
         result = (result + (dateTime != null?dateTime.hashCode():0)) * 31;
         dateTime = this.arrivalUTCDateTime;
         result = (result + (dateTime != null?dateTime.hashCode():0)) * 31;
         result = (result + (this.seatAvailable?1:0)) * 31;
         List<Traveller> travellers = this.travellers;
         return result + (travellers != null?travellers.hashCode():0);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof SeatMap.Flight) {
               SeatMap.Flight flight = (SeatMap.Flight)other;
               // seatAvailable is compared with ==; travellers uses List.equals, so the same
               // travellers in a different order make two flights unequal.
               if(Objects.equals(this.id, flight.id) && Objects.equals(this.originCode, flight.originCode) && Objects.equals(this.originName, flight.originName) && Objects.equals(this.departureLocalDateTime, flight.departureLocalDateTime) && Objects.equals(this.departureUTCDateTime, flight.departureUTCDateTime) && Objects.equals(this.destinationCode, flight.destinationCode) && Objects.equals(this.destinationName, flight.destinationName) && Objects.equals(this.arrivalLocalDateTime, flight.arrivalLocalDateTime) && Objects.equals(this.arrivalUTCDateTime, flight.arrivalUTCDateTime) && this.seatAvailable == flight.seatAvailable && Objects.equals(this.travellers, flight.travellers)) {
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
         parcel.writeString(this.id);
         parcel.writeString(this.originCode);
         parcel.writeString(this.originName);
         // The LocalDateTime values go through Java serialization via writeSerializable, and
         // FlightCreator casts the readSerializable results back to LocalDateTime.
         parcel.writeSerializable(this.departureLocalDateTime);
         parcel.writeSerializable(this.departureUTCDateTime);
         parcel.writeString(this.destinationCode);
         parcel.writeString(this.destinationName);
         parcel.writeSerializable(this.arrivalLocalDateTime);
         parcel.writeSerializable(this.arrivalUTCDateTime);
         // Stored as 1 or 0; FlightCreator treats any non-zero value as true.
         parcel.writeInt(this.seatAvailable?1:0);
         // The size goes first so the reader knows how many Traveller records follow; the records
         // carry no separator or type tag.
         parcel.writeInt(this.travellers.size());
         Iterator<Traveller> iterator = this.travellers.iterator();

         while(iterator.hasNext()) {
            Traveller traveller = iterator.next();
            traveller.writeToParcel(parcel, 0);
         }

      }

      public static final class FlightCreator implements android.os.Parcelable.Creator {
         @Override
         public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Read order mirrors writeToParcel: three strings, two date-times, two strings, two
            // date-times, the seat flag, the count, then the travellers.
            String id = in.readString();
            String originCode = in.readString();
            String originName = in.readString();
            LocalDateTime departureLocalDateTime = (LocalDateTime)in.readSerializable();
            LocalDateTime departureUTCDateTime = (LocalDateTime)in.readSerializable();
            String destinationCode = in.readString();
            String destinationName = in.readString();
            LocalDateTime arrivalLocalDateTime = (LocalDateTime)in.readSerializable();
            LocalDateTime arrivalUTCDateTime = (LocalDateTime)in.readSerializable();
            boolean seatAvailable = in.readInt() != 0;
            // The count sizes the ArrayList and drives a countdown loop; 0 gives an empty list,
            // and a negative count throws from the ArrayList constructor.
            int count = in.readInt();
            ArrayList<Traveller> travellers = new ArrayList<>(count);
            for(; count != 0; count--) {
               travellers.add((Traveller)Traveller.CREATOR.createFromParcel(in));
            }

            // If a required field such as id or a date-time comes back null, the constructor
            // throws here.
            return new SeatMap.Flight(id, originCode, originName, departureLocalDateTime, departureUTCDateTime, destinationCode, destinationName, arrivalLocalDateTime, arrivalUTCDateTime, seatAvailable, travellers);
         }

         @Override
         public final Object[] newArray(int size) {
            return new SeatMap.Flight[size];
         }
      }
   }

   /**
    * Ordered list of Flights under an id. Its parcel form is the id string, the flight count, then
    * each Flight's fields back to back.
    */
   public static final class Bound implements android.os.Parcelable {
      private String id;
      private List<Flight> flights;
      public static final android.os.Parcelable.Creator CREATOR = new SeatMap.Bound.BoundCreator();

      public final String getId() {
         return this.id;
      }

      public final List<Flight> getFlights() {
         return this.flights;
      }

      @Override
      public int describeContents() {
         return 0;
      }

      /**
       * Both arguments are required; the list reference is kept as given.
       */
      public Bound(String id, List<Flight> flights) {
         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(flights, "flights");
         this.id = id;
         this.flights = flights;
      }

      @Override
      public String toString() {
         return "Bound(id=" + this.id + ", flights=" + this.flights + ")";
      }

      @Override
      public int hashCode() {
         String id = this.id;
         // id*31 + flights, where List.hashCode folds each Flight's hash in list order.
         int result = (id != null?id.hashCode():0) * 31;
         List<Flight> flights = this.flights;
         return result + (flights != null?flights.hashCode():0);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(other instanceof SeatMap.Bound) {
               SeatMap.Bound bound = (SeatMap.Bound)other;
               // The flight lists must be equal element by element in the same order.
               if(Objects.equals(this.id, bound.id) && Objects.equals(this.flights, bound.flights)) {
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
         parcel.writeString(this.id);
         // Count first, so BoundCreator can read exactly that many Flight records before the next
         // field of the enclosing parcel.
         parcel.writeInt(this.flights.size());
         Iterator<Flight> iterator = this.flights.iterator();

         while(iterator.hasNext()) {
            Flight flight = iterator.next();
            flight.writeToParcel(parcel, 0);
         }

      }

      public static final class BoundCreator implements android.os.Parcelable.Creator {
         @Override
         public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            String id = in.readString();
            int count = in.readInt();
            // Same countdown as FlightCreator: three Flights are read for a count of 3, and none
            // for 0.
            ArrayList<Flight> flights = new ArrayList<>(count);
            for(; count != 0; count--) {
               flights.add((SeatMap.Flight)SeatMap.Flight.CREATOR.createFromParcel(in));
            }

            return new SeatMap.Bound(id, flights);
         }

         @Override
         public final Object[] newArray(int size) {
            return new SeatMap.Bound[size];
         }
      }
   }

   public static final class SeatMapCreator implements android.os.Parcelable.Creator {
      @Override
      public final Object createFromParcel(Parcel in) {
         Intrinsics.checkParameterIsNotNull(in, "in");
         // Arguments are evaluated left to right, so outbound is read first, then the flag, then
         // inbound only when the flag is non-zero, matching the order in writeToParcel.
         return new SeatMap((SeatMap.Bound)SeatMap.Bound.CREATOR.createFromParcel(in), in.readInt() != 0?(SeatMap.Bound)SeatMap.Bound.CREATOR.createFromParcel(in):null);
      }

      @Override
      public final Object[] newArray(int size) {
         return new SeatMap[size];
      }
   }
}
