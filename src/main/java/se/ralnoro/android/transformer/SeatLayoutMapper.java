package se.ralnoro.android.transformer;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.seat.SeatLayout;

/**
 * Turns a seat response into a grid of columns made of walls, seats, aisles and exit markers,
 * where every row of a section shares one column count.
 */
public final class SeatLayoutMapper {

    /**
     * Set at the start of toSeatLayout and read by every helper that builds a wall, seat or
     * marker, so it must be assigned before any row is built. An instance holds the flag of its
     * most recent call.
     */
    private boolean business;

    /**
     * Map an [AncillarySeatResponseModel] to [SeatLayout].
     *
     * @param seatResponseModel seat response model
     *
     * @return SeatLayout, a seat layout representation that can be used to build
     * seat selection components
     */
    public final SeatLayout toSeatLayout(AncillarySeatResponseModel seatResponseModel) {
        Intrinsics.checkParameterIsNotNull(seatResponseModel, "seatResponseModel");
        business = seatResponseModel.getSection().getBusiness();
        // The column count is the aisles (one fewer than the arrangement sets) plus the seats per
        // row plus two walls. For a 3-3 layout with 6 seats per row this is 2 - 1 + 6 + 2 = 9,
        // matching wall|A|B|C|aisle|D|E|F|wall.
        int seatColumns = seatResponseModel.getSection().getArrangement().size() - 1 +
                seatResponseModel.getSection().getNumberOfSeatsPerRow() +
                2;

        SeatLayout.Row header = buildHeaderRow(
                seatResponseModel.getSection().getArrangement(),
                seatColumns);

        Iterable<AncillarySeatResponseModel.Passenger> passengerList = seatResponseModel.getPassengers();
        List<SeatLayout.Passenger> passengers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(passengerList, 10));
        for (AncillarySeatResponseModel.Passenger item : passengerList) {
            passengers.add(toPassenger(item));
        }

        SeatLayout.Section section = toSection(seatResponseModel.getSection(), seatColumns);
        return new SeatLayout(header, passengers, section);
    }

    /**
     * Build the header row containing the column indicators representing the column headers
     * of the layout.
     *
     * Example for a 2-2-2 arrangement header:
     *
     * wall|ColIn|ColIn|aisle|ColIn|ColIn|aisle|ColIn|ColIn|wall
     *
     * --wall - the left and right side walls of the cabin
     *
     * --ColIn - column indicator, for example 'A' or 'B' or 'C' depending on arrangement
     */
    private SeatLayout.Row buildHeaderRow(final List<AncillarySeatResponseModel.Arrangement> arrangement,
                                                                                     final int columns)
    {
        final ArrayList<SeatLayout.Column> columnList = new ArrayList<>();
        columnList.add(new SeatLayout.Wall(false, business));
        for (AncillarySeatResponseModel.Arrangement seatSet: arrangement) {
            for (String item: seatSet.getSets()) {
                columnList.add(new SeatLayout.ColumnIndicator(business, item));
            }
        }
        columnList.add(new SeatLayout.Wall(false, business));

        // Aisles go in only after both walls and all indicators are placed, because insertAisles
        // counts positions from the left wall.
        ArrayList<SeatLayout.Column> columnsWithAisles = insertAisles(arrangement, columnList, "");

        return new SeatLayout.Row("", columnsWithAisles, false);
    }

    /**
     * Map a full [AncillarySeatResponseModel.Section] object to an [SeatLayout.Section].
     */
    private SeatLayout.Section toSection(final AncillarySeatResponseModel.Section section, final int columns) {
        List<SeatLayout.Row> rowList = buildRows(section, columns);
        return new SeatLayout.Section(columns, section.getNumberOfSeatsPerRow(), rowList);
    }

    /**
     * Create a list of [SeatLayout.Row] rows from the rows of a [AncillarySeatResponseModel.Section].
     * Every row contains its number, whether it is over the wing and a list of its columns:
     * a wall on each side, a seat per column and aisles between the arrangements.
     * An exit row is added before every row that has an exit row seat.
     */
    private List<SeatLayout.Row> buildRows(final AncillarySeatResponseModel.Section section, final int columns) {
        final ArrayList<SeatLayout.Row> rows = new ArrayList<>();
        // seat column letter -> index of its arrangement
        final HashMap<String, Integer> arrangements = new HashMap<>();

        if (section != null) {
            List<AncillarySeatResponseModel.Arrangement> arrangement = section.getArrangement();
            if (arrangement != null) {
                // Holds the index of the set a letter belongs to. A letter listed in two sets
                // keeps the later index.
                int count = 0;
                for (AncillarySeatResponseModel.Arrangement seats: arrangement) {
                    for (String item: seats.getSets()) {
                        arrangements.put(item, count);
                    }
                    count++;
                }
            }
        }

        if (section != null) {
            List<AncillarySeatResponseModel.Row> seats = section.getSeats();
            if (seats != null) {
                for (AncillarySeatResponseModel.Row seat: seats) {
                    // Rows without a column list are dropped entirely, with no exit row either.
                    if (seat.getColumns() != null) {
                        String number = String.valueOf(seat.getNumber());
                        boolean overWing = seat.getOverWing();
                        boolean firstColumn = true;
                        boolean isLastColumn = false;

                        int count = 0;

                        AncillarySeatResponseModel.Column exitColumn = null;

                        List<AncillarySeatResponseModel.Column> columnList = seat.getColumns();
                        if (columnList != null) {
                            Iterator<AncillarySeatResponseModel.Column> iterator = columnList.iterator();
                            while (iterator.hasNext()) {
                                AncillarySeatResponseModel.Column column = iterator.next();
                                if (column.getExitRowSeat()) {
                                    exitColumn = column;
                                    break;
                                }
                            }
                        }

                        // At most one exit row is added for each seat row, however many exit seats
                        // that row has. It goes before the seat row and shares its number and
                        // over-wing flag.
                        if (exitColumn != null && exitColumn.getExitRowSeat()) {
                            ArrayList<SeatLayout.Column> exitRowColumns = buildExitRow(columns);
                            rows.add(new SeatLayout.Row(number, exitRowColumns, overWing));
                        }

                        ArrayList<SeatLayout.Column> rowColumns = new ArrayList<>();

                        List<AncillarySeatResponseModel.Column> responseColumns = seat.getColumns();
                        if (responseColumns != null) {
                            for (AncillarySeatResponseModel.Column column: responseColumns) {
                                firstColumn = count == 0;
                                isLastColumn = count == responseColumns.size() - 1;

                                SeatLayout.Seat seatObject = toSeat(column);
                                // Walls wrap only the columns actually present, so an empty column
                                // list gives a row with no walls and no aisles.
                                if (firstColumn) {
                                    rowColumns.add(new SeatLayout.Wall(false, business));
                                }

                                rowColumns.add(seatObject);
                                if (isLastColumn) {
                                    rowColumns.add(new SeatLayout.Wall(false, business));
                                }
                                count++;
                            }

                            // Aisles are inserted only after the walls so that the offsets line
                            // up. The section index is then assigned by column letter, and a
                            // letter absent from the arrangement gets a null section.
                            rowColumns = insertAisles(section.getArrangement(), rowColumns, number);
                            for (SeatLayout.Column item: rowColumns) {
                                if (item instanceof SeatLayout.Seat) {
                                    SeatLayout.Seat layoutSeat = (SeatLayout.Seat) item;
                                    layoutSeat.setSection(arrangements.get(layoutSeat.getColumn()));
                                }
                            }
                        }

                        rows.add(new SeatLayout.Row(number, rowColumns, overWing));
                    }
                }
            }
        }
        return rows;
    }

    /**
     * Inserts aisle markers after each set of the arrangement, except after the last one.
     * Assumes the list does not already contain the aisle markers.
     * For example in a 3-3 arrangement it looks like:
     *
     * wall|A|B|C|aisle|D|E|F|wall
     */
    private ArrayList<SeatLayout.Column> insertAisles(final List<AncillarySeatResponseModel.Arrangement> arrangement,
                                                                            final ArrayList<SeatLayout.Column> row, final String numberRow)
    {
        // The offset starts at the left wall and each step moves past one set and the slot that
        // follows it. For a 3-3 row of 8 columns (two walls and six seats), the first offset is 0
        // + 3 + 1 = 4, and an aisle inserted there makes the size 9. The next offset is 4 + 3 + 1
        // = 8, which is not below 9 - 1 = 8, so no aisle goes before the right wall.
        int offset = 0;
        for (AncillarySeatResponseModel.Arrangement item: arrangement) {
            offset = item.getSets().size() + 1 + offset;
            if (offset < row.size() - 1) {
                row.add(offset, new SeatLayout.Aisle(numberRow));
            }
        }
        return row;
    }

    /**
     * Build an exit row: a wall and an exit marker on each side with empty seats between them.
     */
    private ArrayList<SeatLayout.Column> buildExitRow(final int column) {
        final ArrayList<SeatLayout.Column> columnList = new ArrayList<>();
        columnList.add(new SeatLayout.Wall(true, business));
        columnList.add(new SeatLayout.Exit(business, true));
        // Four slots go to the two walls and the two exit markers, and the rest are empty seats
        // that keep the exit row as wide as the others, so 9 columns leave 5 empty seats. A column
        // count of 4 or less gives none.
        int count = column - 4;

        for (int index = 0; index < count; index++) {
            columnList.add(SeatLayout.Seat.Companion.emptySeat(business));
        }
        columnList.add(new SeatLayout.Exit(business, false));
        columnList.add(new SeatLayout.Wall(true, business));
        return columnList;
    }

    /**
     * Map a [AncillarySeatResponseModel.Column] instance into a [SeatLayout.Seat] instance
     * that can be used to represent the contents of the column. This maps
     * data about whether or not there is a seat for that column, if its available, as well
     * as seat type.
     *
     * The column.seatNumber is separated into the column (represented by a letter) and the row number,
     * so the column can be mapped to its arrangement in buildRows.
     */
    private SeatLayout.Seat toSeat(final AncillarySeatResponseModel.Column column) {

        final Regex digitsRegex = new Regex("[0-9 ]");

        final Regex nonDigitsRegex = new Regex("[^0-9 ]");

        final String seatNumberStatus = seatStatus(column);
        final String number = column.getSeatNumber();
        final String productCode = column.getProductCode();
        final boolean extraLegroom = column.getExtraLegRoomSeat();
        final boolean business = this.business;
        List<AncillarySeatResponseModel.PricePerPassenger> priceList = column.getPricePerPassenger();
        List<SeatLayout.PricePerPassenger> priceListNotNull = null;
        // Prices are mapped only when the list exists, and otherwise the seat carries null rather
        // than an empty list.
        if (priceList!= null) {
            List<SeatLayout.PricePerPassenger> prices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(priceList, 10));
            for (AncillarySeatResponseModel.PricePerPassenger item : priceList) {
                prices.add(toPricePerPassenger(item));
            }
            priceListNotNull = prices;
        }

        final boolean exitRowSeat = column.getExitRowSeat();
        final boolean seatAvailable = column.getSeatAvailable();

        // The two patterns are complements, with the space counted among the digits, so every
        // character of the seat number matches exactly one of them.
        String seatColumn = digitsRegex.replace(column.getSeatNumber(), "");
        String seatNumber = nonDigitsRegex.replace(column.getSeatNumber(), "");

        return new SeatLayout.Seat(
                seatNumberStatus,
                number,
                productCode,
                extraLegroom,
                business,
                priceListNotNull,
                null,
                exitRowSeat,
                seatAvailable,
                seatColumn,
                seatNumber
        );
    }

    private SeatLayout.PricePerPassenger toPricePerPassenger(final AncillarySeatResponseModel.PricePerPassenger passenger) {
        return new SeatLayout.PricePerPassenger(
                passenger.getPassengerId(),
                passenger.getPrice()
        );
    }

    /**
     * Compute seat "status" which determines the seat icon to render: "reserved", "empty",
     * "charged" or "no_charge", from whether the seat is present and available and from
     * the listed passenger price.
     */
    private String seatStatus(final AncillarySeatResponseModel.Column value) {
        // A present but unavailable seat is "reserved" before any price is looked at, and a
        // missing seat is "empty" whatever its other flags say.
        String seatStatus = SeatLayout.Reserved;
        if (!value.getSeatAvailable() && value.getSeatPresent()) {
            return seatStatus;
        }
        if (!value.getSeatPresent()) {
            return SeatLayout.Empty;
        }
        final Float priceFloat;
        List<AncillarySeatResponseModel.PricePerPassenger> priceList = value.getPricePerPassenger();
        AncillarySeatResponseModel.PricePerPassenger price = null;
        if (priceList != null) {
            price = CollectionsKt.lastOrNull(priceList);
        }
        if (price != null) {
            priceFloat = price.getPrice();
        } else {
            priceFloat = null;
        }

        // Only a price above zero counts as charged. Float.compare ranks NaN above zero, so NaN
        // also counts as charged, while 0 and -0.0 do not. When no price is listed, the status
        // stays "reserved" even for an available seat.
        if (priceFloat != null) {
            boolean isCharged = Float.compare(priceFloat, 0.0F) > 0;

            if (isCharged) {
                seatStatus = SeatLayout.Charged;
            } else if (value.getSeatAvailable()) {
                seatStatus = SeatLayout.NoCharge;
            }
        }

        return seatStatus;
    }

    private SeatLayout.Passenger toPassenger(final AncillarySeatResponseModel.Passenger passenger) {
        return new SeatLayout.Passenger(
                passenger.getId(),
                passenger.getType(),
                passenger.getFirstName(),
                passenger.getLastName(),
                passenger.getHasInfant(),
                Integer.valueOf(passenger.getAvailableSeats()),
                null,
                false,
                new ArrayList<>()
        );
    }
}
