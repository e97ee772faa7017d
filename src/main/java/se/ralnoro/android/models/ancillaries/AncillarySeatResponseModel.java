/*
 * Models a seat-map response made of aircraft details, one cabin Section whose Rows hold Columns
 * (one per seat position), and the passengers with the Products each can buy. Each Column can also
 * carry PricePerPassenger entries, each naming a passenger id. The classes only hold values behind
 * getters and setters; no method computes anything or links the parts, so callers must match a
 * price to a Passenger by id themselves. Required references are checked in constructors and
 * setters with Intrinsics.checkParameterIsNotNull, which throws on null. The extra constructors
 * taking an int mask and a DefaultConstructorMarker replace each argument whose bit is set with a
 * default, then delegate to the main constructor.
 */
package se.ralnoro.android.models.ancillaries;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AncillarySeatResponseModel {

    /**
     * The two top-level counts are stored as given; nothing here checks that availableSeats stays
     * at or below totalNumberOfSeats, or that either matches the seats in section.
     */
    private  int totalNumberOfSeats;
    private  int availableSeats;
    private  Section section;
    private List<Passenger> passengers;
    private Aircraft aircraft;

    /**
     * Only section, passengers and aircraft are checked; a null in any of them throws with that
     * parameter's name, so no instance is built without them.
     */
    public AncillarySeatResponseModel(int totalNumberOfSeats,
                                          int availableSeats,
                                          Section section,
                                          List<Passenger> passengers,
                                          Aircraft aircraft) {
        Intrinsics.checkParameterIsNotNull(section, "section");
        Intrinsics.checkParameterIsNotNull(passengers, "passengers");
        Intrinsics.checkParameterIsNotNull(aircraft, "aircraft");
        this.totalNumberOfSeats = totalNumberOfSeats;
        this.availableSeats = availableSeats;
        this.section = section;
        this.passengers = passengers;
        this.aircraft = aircraft;
    }

    public final int getTotalNumberOfSeats() {
        return totalNumberOfSeats;
    }

    public final void setTotalNumberOfSeats(int totalNumberOfSeats) {
        this.totalNumberOfSeats = totalNumberOfSeats;
    }

    public final int getAvailableSeats() {
        return this.availableSeats;
    }

    public final void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public final Section getSection() {
        return this.section;
    }

    public final void setSection( Section section) {
        // As in every setter here that calls checkParameterIsNotNull, a null argument throws
        // before the field changes, keeping the constructor's non-null rule.
        Intrinsics.checkParameterIsNotNull(section, "<set-?>");

        this.section = section;
    }

    /**
     * Returns the stored list itself, so adding or removing passengers through it changes this
     * model.
     */
    public final List<Passenger> getPassengers() {
        return this.passengers;
    }

    public final void setPassengers( List<Passenger> passengers) {
        Intrinsics.checkParameterIsNotNull(passengers, "<set-?>");

        this.passengers = passengers;
    }

    public final Aircraft getAircraft() {
        return this.aircraft;
    }

    public final void setAircraft( Aircraft aircraft) {
        Intrinsics.checkParameterIsNotNull(aircraft, "<set-?>");

        this.aircraft = aircraft;
    }



    /**
     * Aircraft checks nothing, so any of its strings may be null; length, range and wingspan are
     * kept as text rather than numbers.
     */
    public static final class Aircraft {
        private  String code;
        private  String name;
        private  String length;
        private  String range;
        private  String wingspan;
        /**
         * Held apart from the outer totalNumberOfSeats; nothing here ties the two values together.
         */
        private   int totalNumberOfSeats;

        public Aircraft(String code, String name, String length, String range, String wingspan, int totalNumberOfSeats) {
            this.code = code;
            this.name = name;
            this.length = length;
            this.range = range;
            this.wingspan = wingspan;
            this.totalNumberOfSeats = totalNumberOfSeats;
        }

        public final String getCode() {
            return this.code;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getLength() {
            return this.length;
        }

        public final void setLength(String length) {
            this.length = length;
        }

        public final String getRange() {
            return this.range;
        }

        public final void setRange(String range) {
            this.range = range;
        }

        public final String getWingspan() {
            return this.wingspan;
        }

        public final void setWingspan(String wingspan) {
            this.wingspan = wingspan;
        }

        public final int getTotalNumberOfSeats() {
            return this.totalNumberOfSeats;
        }

        public final void setTotalNumberOfSeats(int totalNumberOfSeats) {
            this.totalNumberOfSeats = totalNumberOfSeats;
        }

    }

    /**
     * One seat position within a Row; of its reference fields, only seatNumber must be non-null.
     */
    public static final class Column {
        private  boolean exitRowSeat;
        private  boolean extraLegRoomSeat;
        private  String seatNumber;
        private  String seatType;
        /**
         * The four position flags are final and have getters only, so whether a seat is present
         * and whether it is middle, window or aisle are fixed once the Column is built.
         */
        private final boolean seatPresent;
        private final boolean middleSeat;
        private final boolean windowSeat;
        private final boolean aisleSeat;
        /**
         * productCode, seatAvailable and paidSeat stay mutable through setters, unlike the final
         * position flags.
         */
        private String productCode;
        private boolean seatAvailable;
        private boolean paidSeat;
        /**
         * May be null, which is also the value the default-argument constructor gives it.
         */
        private List<PricePerPassenger> pricePerPassenger;

        public Column(boolean exitRowSeat, boolean extraLegRoomSeat, String seatNumber, String seatType, boolean seatPresent, boolean middleSeat, boolean windowSeat, boolean aisleSeat, String productCode, boolean seatAvailable, boolean paidSeat, List<PricePerPassenger> pricePerPassenger) {
            // seatNumber is the only checked parameter; seatType, productCode and
            // pricePerPassenger may be null.
            Intrinsics.checkParameterIsNotNull(seatNumber, "seatNumber");
            this.exitRowSeat = exitRowSeat;
            this.extraLegRoomSeat = extraLegRoomSeat;
            this.seatNumber = seatNumber;
            this.seatType = seatType;
            this.seatPresent = seatPresent;
            this.middleSeat = middleSeat;
            this.windowSeat = windowSeat;
            this.aisleSeat = aisleSeat;
            this.productCode = productCode;
            this.seatAvailable = seatAvailable;
            this.paidSeat = paidSeat;
            this.pricePerPassenger = pricePerPassenger;
        }

        // Default-argument constructor: bits set in the mask select the default value.
        public Column(boolean exitRowSeat, boolean extraLegRoomSeat, String seatNumber, String seatType, boolean seatPresent, boolean middleSeat, boolean windowSeat, boolean aisleSeat, String productCode, boolean seatAvailable, boolean paidSeat, List pricePerPassenger, int mask, DefaultConstructorMarker marker) {
            // 2048 is 1 shifted left by 11, the bit for the twelfth parameter, pricePerPassenger;
            // with that bit set it becomes null, and every other argument passes through
            // unchanged.
            this(exitRowSeat, extraLegRoomSeat, seatNumber, seatType, seatPresent, middleSeat, windowSeat, aisleSeat,
                    productCode, seatAvailable, paidSeat, (mask & 2048) != 0 ? null : pricePerPassenger);
        }

        public final boolean getExitRowSeat() {
            return this.exitRowSeat;
        }

        public final void setExitRowSeat(boolean exitRowSeat) {
            this.exitRowSeat = exitRowSeat;
        }

        public final boolean getExtraLegRoomSeat() {
            return this.extraLegRoomSeat;
        }

        public final void setExtraLegRoomSeat(boolean extraLegRoomSeat) {
            this.extraLegRoomSeat = extraLegRoomSeat;
        }

        public final String getSeatNumber() {
            return this.seatNumber;
        }

        public final void setSeatNumber(String seatNumber) {
            Intrinsics.checkParameterIsNotNull(seatNumber, "<set-?>");

            this.seatNumber = seatNumber;
        }

        public final String getSeatType() {
            return this.seatType;
        }

        public final void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public final boolean getSeatPresent() {
            return this.seatPresent;
        }

        public final boolean getMiddleSeat() {
            return this.middleSeat;
        }

        public final boolean getWindowSeat() {
            return this.windowSeat;
        }

        public final boolean getAisleSeat() {
            return this.aisleSeat;
        }

        public final String getProductCode() {
            return this.productCode;
        }

        public final void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public final boolean getSeatAvailable() {
            return this.seatAvailable;
        }

        public final void setSeatAvailable(boolean seatAvailable) {
            this.seatAvailable = seatAvailable;
        }

        public final boolean getPaidSeat() {
            return this.paidSeat;
        }

        public final void setPaidSeat(boolean paidSeat) {
            this.paidSeat = paidSeat;
        }

        public final List<PricePerPassenger> getPricePerPassenger() {
            return this.pricePerPassenger;
        }

        public final void setPricePerPassenger( List<PricePerPassenger> pricePerPassenger) {
            this.pricePerPassenger = pricePerPassenger;
        }

    }

    /**
     * number is a boxed Integer, so a row may have no number; columns is not checked and may also
     * be null.
     */
    public static final class Row {
        private  Integer number;
        private  List<Column> columns;
        private boolean overWing;

        public Row(Integer number, List<Column> columns, boolean overWing) {
            this.number = number;
            this.columns = columns;
            this.overWing = overWing;
        }

        public final Integer getNumber() {
            return this.number;
        }

        public final void setNumber(Integer number) {
            this.number = number;
        }

        public final List<Column> getColumns() {
            return this.columns;
        }

        public final void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        public final boolean getOverWing() {
            return this.overWing;
        }

        public final void setOverWing(boolean overWing) {
            this.overWing = overWing;
        }

    }

    public static final class Product {
        private String productCode;
        private String productName;
        private double price;

        /**
         * price is a primitive double, so only the two strings need a null check.
         */
        public Product(String productCode, String productName, double price) {
            Intrinsics.checkParameterIsNotNull(productCode, "productCode");
            Intrinsics.checkParameterIsNotNull(productName, "productName");

            this.productCode = productCode;
            this.productName = productName;
            this.price = price;
        }

        // Default-argument constructor: bits set in the mask select the default value.
        public Product(String productCode, String productName, double price, int mask, DefaultConstructorMarker marker) {
            // Bit 4 selects the third parameter, so a mask of 4 gives a price of 0.0 whatever
            // price is passed; both strings still go through the main constructor's checks.
            this(productCode, productName, (mask & 4) != 0 ? 0.0D : price);
        }

        public final String getProductCode() {
            return this.productCode;
        }

        public final void setProductCode(String productCode) {
            Intrinsics.checkParameterIsNotNull(productCode, "<set-?>");

            this.productCode = productCode;
        }

        public final String getProductName() {
            return this.productName;
        }

        public final void setProductName(String productName) {
            Intrinsics.checkParameterIsNotNull(productName, "<set-?>");

            this.productName = productName;
        }

        public final double getPrice() {
            return this.price;
        }

        public final void setPrice(double price) {
            this.price = price;
        }

    }

    /**
     * availableSeats here is a per-passenger count, stored apart from the response's own
     * availableSeats.
     */
    public static final class Passenger {
        private String id;
        private String type;
        private String firstName;
        private  String lastName;
        private boolean hasInfant;
        private  int availableSeats;
        private  List<Product> availableProducts;

        /**
         * firstName is the only string left unchecked, so a passenger may lack a first name but
         * must have an id, a type, a last name and a product list.
         */
        public Passenger(String id, String type, String firstName, String lastName, boolean hasInfant, int availableSeats, List<Product> availableProducts) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(lastName, "lastName");
            Intrinsics.checkParameterIsNotNull(availableProducts, "availableProducts");

            this.id = id;
            this.type = type;
            this.firstName = firstName;
            this.lastName = lastName;
            this.hasInfant = hasInfant;
            this.availableSeats = availableSeats;
            this.availableProducts = availableProducts;
        }

        // Default-argument constructor: bits set in the mask select the default values.
        public Passenger(String id, String type, String firstName, String lastName, boolean hasInfant, int availableSeats, List availableProducts, int mask, DefaultConstructorMarker marker) {
            // Each bit matches a parameter position: 4 is firstName (third), 16 hasInfant (fifth),
            // 32 availableSeats (sixth) and 64 availableProducts (seventh). For example, mask 96
            // is 32 plus 64, which gives availableSeats 0 and a new empty ArrayList while
            // firstName and hasInfant come from the arguments. id, type and lastName have no bit
            // and are always taken as passed.
            this(id, type, (mask & 4) != 0 ? null : firstName, lastName,
                    (mask & 16) != 0 ? false : hasInfant,
                    (mask & 32) != 0 ? 0 : availableSeats,
                    (mask & 64) != 0 ? new ArrayList() : availableProducts);
        }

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

        public final String getFirstName() {
            return this.firstName;
        }

        public final void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public final String getLastName() {
            return this.lastName;
        }

        public final void setLastName(String lastName) {
            Intrinsics.checkParameterIsNotNull(lastName, "<set-?>");

            this.lastName = lastName;
        }

        public final boolean getHasInfant() {
            return this.hasInfant;
        }

        public final void setHasInfant(boolean hasInfant) {
            this.hasInfant = hasInfant;
        }

        public final int getAvailableSeats() {
            return this.availableSeats;
        }

        public final void setAvailableSeats(int availableSeats) {
            this.availableSeats = availableSeats;
        }

        /**
         * Returns the stored product list, which the constructor and setter keep non-null; it may
         * still be empty, as the default-argument constructor makes it.
         */
        public final List<Product> getAvailableProducts() {
            return this.availableProducts;
        }

        public final void setAvailableProducts( List<Product> availableProducts) {
            Intrinsics.checkParameterIsNotNull(availableProducts, "<set-?>");

            this.availableProducts = availableProducts;
        }

    }

    /**
     * price is a float here, while Product stores its price as a double.
     */
    public static final class PricePerPassenger {
        private String passengerId;
        private float price;

        public PricePerPassenger(String passengerId, float price) {
            Intrinsics.checkParameterIsNotNull(passengerId, "passengerId");

            this.passengerId = passengerId;
            this.price = price;
        }

        // Default-argument constructor: bits set in the mask select the default values.
        public PricePerPassenger(String passengerId, float price, int mask, DefaultConstructorMarker marker) {
            // Bit 1 replaces passengerId with an empty string and bit 2 replaces price with 0.0,
            // both before the main constructor's non-null check runs.
            this((mask & 1) != 0 ? "" : passengerId, (mask & 2) != 0 ? 0.0F : price);
        }

        /**
         * Mask 3 sets both bits, so the null passed for passengerId is swapped for an empty string
         * before the check and nothing throws; the result has passengerId "" and price 0.0.
         */
        public PricePerPassenger() {
            this(null, 0.0F, 3, null);
        }

        public final String getPassengerId() {
            return this.passengerId;
        }

        public final void setPassengerId(String passengerId) {
            Intrinsics.checkParameterIsNotNull(passengerId, "<set-?>");

            this.passengerId = passengerId;
        }

        public final float getPrice() {
            return this.price;
        }

        public final void setPrice(float price) {
            this.price = price;
        }

    }

    /**
     * business is final, so it cannot change after construction, while the seat count, arrangement
     * and rows all have setters.
     */
    public static final class Section {
        private int numberOfSeatsPerRow;
        private  List<Arrangement> arrangement;
        private List<Row> seats;
        private final boolean business;

        public Section(int numberOfSeatsPerRow, List<Arrangement> arrangement, List<Row> seats, boolean business) {
            Intrinsics.checkParameterIsNotNull(arrangement, "arrangement");
            Intrinsics.checkParameterIsNotNull(seats, "seats");

            this.numberOfSeatsPerRow = numberOfSeatsPerRow;
            this.arrangement = arrangement;
            this.seats = seats;
            this.business = business;
        }

        // Default-argument constructor: bits set in the mask select the default value.
        public Section(int numberOfSeatsPerRow, List arrangement, List seats, boolean business, int mask, DefaultConstructorMarker marker) {
            // Bit 4 selects the third parameter, seats, and replaces it with a new empty
            // ArrayList; arrangement has no bit, so a null arrangement still makes the main
            // constructor throw.
            this(numberOfSeatsPerRow, arrangement, (mask & 4) != 0 ? new ArrayList() : seats, business);
        }

        public final int getNumberOfSeatsPerRow() {
            return this.numberOfSeatsPerRow;
        }

        public final void setNumberOfSeatsPerRow(int numberOfSeatsPerRow) {
            this.numberOfSeatsPerRow = numberOfSeatsPerRow;
        }

        public final List<Arrangement> getArrangement() {
            return this.arrangement;
        }

        public final void setArrangement( List<Arrangement> arrangement) {
            Intrinsics.checkParameterIsNotNull(arrangement, "<set-?>");

            this.arrangement = arrangement;
        }

        /**
         * Returns the stored row list itself, so rows added through it become part of this
         * section.
         */
        public final List<Row> getSeats() {
            return this.seats;
        }

        public final void setSeats( List<Row> seats) {
            Intrinsics.checkParameterIsNotNull(seats, "<set-?>");

            this.seats = seats;
        }

        public final boolean getBusiness() {
            return this.business;
        }

    }

    /**
     * Wraps one list of strings that must be non-null at construction and on every set; its
     * entries are not checked.
     */
    public static final class Arrangement {
        private List<String> sets;

        public Arrangement( List<String> sets) {
            Intrinsics.checkParameterIsNotNull(sets, "sets");

            this.sets = sets;
        }

        public final List<String> getSets() {
            return this.sets;
        }

        public final void setSets( List<String> sets) {
            Intrinsics.checkParameterIsNotNull(sets, "<set-?>");

            this.sets = sets;
        }

    }
}
