/*
 * Parses a seat-map JSON with Gson into AncillarySeatResponseModel, maps it with
 * SeatLayoutMapper.toSeatLayout and checks the resulting grid. The header and each row are reduced
 * to a string with one character per column kind. The fixture's single row holds four seats in the
 * sets A B and C D, one in each seat state: free, taken, paid exit seat and absent.
 */
package se.ralnoro.android.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.ancillaries.AncillarySeatResponseModel;
import se.ralnoro.android.models.seat.SeatLayout;

/**
 * The seat map as the seat screens draw it: a wall on each side, the seats of each set with an aisle
 * between the sets, an exit row before a row with exit seats, and each seat's icon state from its
 * availability and price.
 */
public class SeatLayoutMapperTest {

    /**
     * Seat 5C carries exitRowSeat, which is what brings the extra exit row ahead of row 5. Seat 5D
     * has seatPresent false.
     */
    private static final String SEATS = "{\"totalNumberOfSeats\":4,\"availableSeats\":2,"
            + "\"section\":{\"numberOfSeatsPerRow\":4,\"business\":false,"
            + "\"arrangement\":[{\"sets\":[\"A\",\"B\"]},{\"sets\":[\"C\",\"D\"]}],"
            + "\"seats\":[{\"number\":5,\"overWing\":true,\"columns\":["
            + "{\"seatNumber\":\"5A\",\"seatPresent\":true,\"seatAvailable\":true,\"pricePerPassenger\":[{\"passengerId\":\"1\",\"price\":0}]},"
            + "{\"seatNumber\":\"5B\",\"seatPresent\":true,\"seatAvailable\":false},"
            + "{\"seatNumber\":\"5C\",\"seatPresent\":true,\"seatAvailable\":true,\"exitRowSeat\":true,\"pricePerPassenger\":[{\"passengerId\":\"1\",\"price\":12.5}]},"
            + "{\"seatNumber\":\"5D\",\"seatPresent\":false}]}]},"
            + "\"passengers\":[{\"id\":\"1\",\"type\":\"ADT\",\"firstName\":\"KARIN\",\"lastName\":\"BERG\",\"hasInfant\":false,\"availableSeats\":1,\"availableProducts\":[]}],"
            + "\"aircraft\":{}}";

    /**
     * Gives one character per column kind: "|" wall, "_" aisle, "X" exit, "c" column indicator,
     * "s" seat and "?" for anything else. The kind is tested in that order.
     */
    private static String kinds(List<SeatLayout.Column> columns) {
        StringBuilder kinds = new StringBuilder();
        for (SeatLayout.Column column : columns) {
            kinds.append(column instanceof SeatLayout.Wall ? "|" : column instanceof SeatLayout.Aisle ? "_"
                    : column instanceof SeatLayout.Exit ? "X" : column instanceof SeatLayout.ColumnIndicator ? "c"
                    : column instanceof SeatLayout.Seat ? "s" : "?");
        }
        return kinds.toString();
    }

    @Test
    public void rowsGetWallsAislesExitAndSeatStates() {
        SeatLayout layout = new SeatLayoutMapper().toSeatLayout(new Gson().fromJson(SEATS, AncillarySeatResponseModel.class));

        // The header has a wall on each side, one indicator per seat and an aisle between the two
        // sets.
        assertEquals("|cc_cc|", kinds(layout.getColumnInfo().getColumns()));
        // getNumberOfRows reports 7 here, which differs from the two entries that getRows returns.
        assertEquals(7, layout.getSection().getNumberOfRows());
        List<SeatLayout.Row> rows = layout.getSection().getRows();
        assertEquals(2, rows.size());
        // The inserted exit row has an X just inside each wall and three seat-kind columns between
        // them, with no aisle.
        assertEquals("|XsssX|", kinds(rows.get(0).getColumns()));
        assertEquals("|ss_ss|", kinds(rows.get(1).getColumns()));
        assertTrue(rows.get(1).getOverWing());

        List<String> states = new ArrayList<>();
        for (SeatLayout.Column column : rows.get(1).getColumns()) {
            if (column instanceof SeatLayout.Seat) {
                SeatLayout.Seat seat = (SeatLayout.Seat) column;
                states.add(seat.getColumn() + seat.getRowNumber() + "=" + seat.getType() + "/" + seat.getSection());
            }
        }
        // Each state follows from the JSON. 5A is available at price 0, giving no_charge. 5B is
        // unavailable, giving reserved. 5C costs 12.5, giving charged. 5D is not present, giving
        // empty. The section is 0 for set A B and 1 for set C D, and the label puts the column
        // letter before the row number, as in A5.
        assertEquals("[A5=no_charge/0, B5=reserved/0, C5=charged/1, D5=empty/1]", states.toString());
        // The full name is the first and last name joined by one space.
        assertEquals("KARIN BERG", layout.getPassengers().get(0).getFullName());
    }
}
