/*
 * Models a seat map for data binding: a SeatLayout holds a header row (columnInfo), the passengers
 * and a Section of rows, and each Row is a list of Column cells. Every cell kind extends Column,
 * which is a BaseObservable and a ViewCreator, and builds its own view by calling the matching
 * createView overload on a SeatMapFactory. Seat and Passenger point at each other through
 * passenger and seatSelected, and their setters call notifyChange so bound views refresh.
 */
package se.ralnoro.android.models.seat

import androidx.databinding.BaseObservable
import se.ralnoro.android.views.seat.AisleLinearView
import se.ralnoro.android.views.seat.AisleView
import se.ralnoro.android.views.seat.ColumnIndicatorView
import se.ralnoro.android.views.seat.ExitView
import se.ralnoro.android.views.seat.SeatView
import se.ralnoro.android.views.seat.WallView

class SeatLayout(var columnInfo: Row, var passengers: List<Passenger>, var section: Section) {
    /**
     * Plain string values compared against Seat.type; isEmpty matches a seat whose type equals
     * Empty.
     */
    companion object SeatType {
        const val Empty = "empty"
        const val Reserved = "reserved"
        const val Charged = "charged"
        const val NoCharge = "no_charge"
    }

    class Section(var numberOfRows: Int, var numberOfSeatsPerRow: Int, rows: List<Row> = ArrayList()) {
        var rows = rows
    }

    class Row(var number: String, var columns: ArrayList<Column> = ArrayList(), var overWing: Boolean = false)

    abstract class Column : BaseObservable(), ViewCreator {
        /**
         * Does nothing by default; only Seat overrides it to add itself, so passing a row's
         * columns through it collects just the seats.
         */
        open fun addToList(list: ArrayList<Seat>) {}
    }

    class Seat(type: String?, number: String, productCode: String?, extraLegRoom: Boolean, business: Boolean, pricePerPassenger: List<PricePerPassenger>? = ArrayList(), passenger: Passenger? = null, exitRow: Boolean = false, available: Boolean = false, column: String = "", rowNumber: String = "") : Column() {
        companion object {
            @JvmStatic
            fun emptySeat(business: Boolean): Seat {
                // Placeholder seat with type Empty, a blank number and no product code, so its
                // isEmpty reads true.
                return Seat(Empty, "", null, false, business)
            }
        }

        var _type: String? = type

        var number = number
        var productCode = productCode
        var extraLegRoom = extraLegRoom
        var business = business
        var pricePerPassenger: List<PricePerPassenger>? = pricePerPassenger
        private var _passenger: Passenger? = passenger
        var exitRow = exitRow
        var available = available
        var column: String = column
        var rowNumber: String = rowNumber
        var section: Int? = 0

        var passenger: Passenger?
            get() = _passenger
            set(value) {
                _passenger = value
                notifyChange()
            }

        /**
         * Computed from type alone; the setter only signals a change, so a seat becomes empty by
         * setting type to Empty.
         */
        var isEmpty: Boolean
            get() = Empty == _type
            set(value) {
                notifyChange()
            }

        var type: String?
            get() = _type
            set(value) {
                _type = value
                notifyChange()
            }

        override fun addToList(list: ArrayList<Seat>) {
            // Called by the Column.addToList dispatch; the same list instance is added to across
            // calls.
            list.add(this)
        }

        override fun createView(factory: SeatMapFactory): SeatView {
            return factory.createView(this)
        }
    }

    class WC : Column() {
        companion object WC

        var size: String? = null
        override fun createView(factory: SeatMapFactory): AisleLinearView {
            return factory.createView(this)
        }
    }

    class Aisle(val number: String) : Column() {
        companion object Aisle

        override fun createView(factory: SeatMapFactory): AisleView {
            return factory.createView(this)
        }
    }

    class Wall(var exit: Boolean, val business: Boolean) : Column() {
        override fun createView(factory: SeatMapFactory): WallView {
            return factory.createView(this)
        }
    }

    class Exit(val business: Boolean, val left: Boolean) : Column() {
        override fun createView(factory: SeatMapFactory): ExitView {
            return factory.createView(this)
        }
    }

    class ColumnIndicator(val business: Boolean, val indicator: String) : Column() {
        override fun createView(factory: SeatMapFactory): ColumnIndicatorView {
            return factory.createView(this)
        }
    }

    class Passenger(var id: String, var type: String?, var firstName: String?,
                    var lastName: String?, val hasInfant: Boolean = false, var availableSeats: Int?, seat: Seat? = null, highlighted: Boolean = false,
                    availableProducts: List<Product> = ArrayList()) : BaseObservable() {
        companion object Passenger

        private var _seatSelected: Seat? = seat
        var _highlighted: Boolean = highlighted
        var availableProducts: List<Product> = availableProducts
        val fullName: String
            get() = String.format("%s %s", firstName, lastName)

        val initals: String
            get() = firstName?.take(1)?.toUpperCase() + lastName?.take(1)?.toUpperCase()

        fun isChild(): Boolean {
            // Kotlin's String?.equals returns false when type is null, so a missing type never
            // counts as a child.
            return type.equals("CHD")
        }


        var highlighted: Boolean
            get() = _highlighted
            set(value) {
                _highlighted = value
                notifyChange()
            }

        var price: Float
            get() {
                // Looks in the selected seat's price list for this passenger's id, e.g. entries
                // (p1, 12.5) and (p2, 20.0) give 20.0 for id p2; with no seat, no list or no match
                // the price is 0f.
                val pricePerPassenger = _seatSelected?.pricePerPassenger?.firstOrNull { it.passengerId == id }
                return pricePerPassenger?.price ?: 0f
            }
            set(value) {
                // Price is always derived from the seat, so assigning it only tells bindings to
                // re-read it.
                notifyChange()
            }

        var seatSelected: Seat?
            get() = _seatSelected
            set(value) {
                _seatSelected = value
                // Notifying here also lets bindings on price update, since price depends on the
                // selected seat.
                notifyChange()
            }
    }


    class PricePerPassenger(var passengerId: String, val price: Float) {
    }

    class Product(var productCode: String, var productName: String, var price: Double) {
    }
}
