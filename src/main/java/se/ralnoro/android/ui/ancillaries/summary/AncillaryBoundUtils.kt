package se.ralnoro.android.ui.ancillaries.summary

import se.ralnoro.android.models.ancillaries.AncillaryBound
import se.ralnoro.android.models.ancillaries.AncillaryFlight
import se.ralnoro.android.ui.ancillaries.model.MealPassengerItem
import se.ralnoro.android.ui.ancillaries.model.AncillarySection

/**
 * Utility class for checking, counting and pricing the ancillaries of an outbound and an optional second bound.
 */
class AncillaryBoundUtils {

    enum class ProductType { BAG, MEAL, LOUNGE, SEAT }

    /**
     * Calculates assigned items and prices from ancillary bounds.
     */
    companion object {

        /**
         * Checks if the bound has bag ancillary (either bound has bag).
         */
        @JvmStatic
        fun hasBag(outbound: AncillaryBound, bound: AncillaryBound?): Boolean {
            // A null second bound counts as having no bag, so a one-way trip depends on the
            // outbound only.
            return outbound.bag != null || bound?.bag != null
        }

        /**
         * Checks if the bound has meal ancillary on any flight.
         */
        @JvmStatic
        fun hasMeal(outbound: AncillaryBound, bound: AncillaryBound?): Boolean {
            return hasMealsInBound(outbound) || hasMealsInBound(bound)
        }

        /**
         * Checks if the bound has lounge ancillary on any flight.
         */
        @JvmStatic
        fun hasLounge(outbound: AncillaryBound, bound: AncillaryBound?): Boolean {
            return hasLoungesInBound(outbound) || hasLoungesInBound(bound)
        }

        /**
         * Checks if the bound has seat ancillary on any flight.
         */
        @JvmStatic
        fun hasSeat(outbound: AncillaryBound, bound: AncillaryBound?): Boolean {
            return hasSeatsInBound(outbound) || hasSeatsInBound(bound)
        }

        /**
         * Counts assigned items for the given product type across both bounds.
         */
        @JvmStatic
        fun countAssigned(
            type: ProductType,
            outbound: AncillaryBound,
            bound: AncillaryBound?
        ): Int {
            return when (type) {
                ProductType.BAG -> countAssignedInBound(outbound, ProductType.BAG) + countAssignedInBound(bound, ProductType.BAG)
                ProductType.MEAL -> countAssignedInBound(outbound, ProductType.MEAL) + countAssignedInBound(bound, ProductType.MEAL)
                ProductType.LOUNGE -> countAssignedInBound(outbound, ProductType.LOUNGE) + countAssignedInBound(bound, ProductType.LOUNGE)
                // Seats are counted by seat number, not by the included flag, so they go through
                // countAssignedSeats.
                ProductType.SEAT -> countAssignedSeats(outbound) + countAssignedSeats(bound)
            }
        }

        /**
         * Finds the assigned meal for a passenger on a flight.
         */
        fun findMealForPassenger(passengerId: String, flight: AncillaryFlight): se.ralnoro.android.models.ancillaries.AncillaryProduct? {
            val meals = flight.meal?.assigned?.filter { it.passengerId == passengerId }
            // A non-included assigned meal wins over an included one for the same passenger. The
            // result is null when the flight has no meal, no assigned list or no match.
            return meals?.find { !it.included } ?: meals?.find { it.included }
        }

        /**
         * Gets all available meals for a passenger on a flight.
         */
        fun getAvailableMealsForPassenger(passengerId: String, flight: AncillaryFlight): List<se.ralnoro.android.models.ancillaries.AncillaryProduct>? {
            return flight.meal?.available?.filter { it.passengerId == passengerId }
        }

        /**
         * Gets the local departure time of the flight as text.
         */
        fun getDepartureTime(flight: AncillaryFlight): String {
            return formatDepartureTime(flight)
        }

        /**
         * Gets the local arrival time of the flight as text.
         */
        fun getArrivalTime(flight: AncillaryFlight): String {
            return formatArrivalTime(flight)
        }

        /**
         * Formats the local departure time as a time of day.
         */
        fun formatDepartureTime(flight: AncillaryFlight?): String {
            val departureLocal = flight?.departureTimeLocal ?: return ""
            val departureDateTime = org.threeten.bp.LocalDateTime.parse(departureLocal)
            return departureDateTime.toLocalTime().toString()
        }

        /**
         * Formats the local arrival time as a time of day.
         */
        fun formatArrivalTime(flight: AncillaryFlight?): String {
            val arrivalLocal = flight?.arrivalTimeLocal ?: return ""
            val arrivalDateTime = org.threeten.bp.LocalDateTime.parse(arrivalLocal)
            return arrivalDateTime.toLocalTime().toString()
        }

        /**
         * Calculates and formats flight duration.
         */
        fun formatDuration(departureTime: String?, arrivalTime: String?): String {
            // Null or empty times return "" before parsing, so the parser never sees a missing
            // value.
            if (departureTime == null || departureTime.isEmpty() || arrivalTime == null || arrivalTime.isEmpty()) return ""
            val departureDate = org.threeten.bp.LocalDateTime.parse(departureTime)
            val arrivalDate = org.threeten.bp.LocalDateTime.parse(arrivalTime)
            val duration = org.threeten.bp.Duration.between(departureDate, arrivalDate)
            val totalMinutes = duration.toMinutes()
            val hours = totalMinutes / 60
            // For an integral count of 135 minutes, hours is 2 and minutes is 135 - 120 = 15,
            // formatted as "2h 15m".
            val minutes = totalMinutes - (60 * hours)
            return String.format("%sh %sm", hours, minutes)
        }

        /**
         * Counts the meal items on a flight whose product is set but not available.
         */
        fun countMealsNotSelected(flight: AncillarySection): Int {
            var index = 0
            flight.items?.forEach {
                // Every item must be an MealPassengerItem, or the cast throws
                // ClassCastException. Items with a null product are not counted.
                val product = (it as MealPassengerItem).product
                if (product != null && !product.isAvailable) {
                    index += 1
                }
            }
            return index
        }

        fun hasMealsInBound(bound: AncillaryBound?): Boolean {
            // Comparing with true turns a null bound or flight list into false.
            return bound?.flights?.any { it.meal != null } == true
        }

        fun hasLoungesInBound(bound: AncillaryBound?): Boolean {
            return bound?.flights?.any { it.lounge != null } == true
        }

        private fun hasSeatsInBound(bound: AncillaryBound?): Boolean {
            return bound?.flights?.any { it.seat != null } == true
        }

        /**
         * Counts the non-included assigned products of the given type in one bound.
         */
        fun countAssignedInBound(bound: AncillaryBound?, type: ProductType): Int {
            if (type == ProductType.BAG) {
                // Bags are held per bound, not per flight. A missing bound, bag or assigned list
                // counts as 0.
                return bound?.bag?.assigned?.count { !it.included } ?: 0
            }
            // Any type other than MEAL reads the lounge products. BAG returns above and
            // countAssigned routes SEAT elsewhere, so only MEAL and LOUNGE get here.
            return bound?.flights?.sumOf { flight ->
                val products = if (type == ProductType.MEAL) flight.meal else flight.lounge
                products?.assigned?.count { !it.included } ?: 0
            } ?: 0
        }

        /**
         * Counts the assigned seats that have a seat number in one bound.
         */
        fun countAssignedSeats(bound: AncillaryBound?): Int {
            // The included flag is ignored here, so an included seat still counts once it has a
            // seat number.
            return bound?.flights?.sumOf { flight ->
                flight.seat?.assigned?.count { it.seatNumber != null } ?: 0
            } ?: 0
        }

        /**
         * Calculates total price of unincluded ancillaries across outbound and bound.
         */
        @JvmStatic
        fun totalPrice(outbound: AncillaryBound?, bound: AncillaryBound?): Float {
            // seats add nothing to the total
            return bagPrice(outbound, bound) + 0.0f + mealPrice(outbound, bound) + loungePrice(outbound, bound)
        }

        /**
         * Calculates total bag price across both bounds.
         */
        @JvmStatic
        fun bagPrice(outbound: AncillaryBound?, bound: AncillaryBound?): Float {
            // A missing bound or bag adds nothing, so the total is 0 when neither bound has bags.
            var total = 0.0f
            outbound?.bag?.let { total += sumUnincludedBagPrices(it) }
            bound?.bag?.let { total += sumUnincludedBagPrices(it) }
            return total
        }

        /**
         * Calculates total meal price across both bounds.
         */
        @JvmStatic
        fun mealPrice(outbound: AncillaryBound?, bound: AncillaryBound?): Float {
            var total = 0.0f
            // Meals are priced per flight, so a bound with two flights adds both flights' meal
            // prices.
            outbound?.flights?.forEach { it.meal?.let { meal -> total += sumUnincludedProductPrices(meal) } }
            bound?.flights?.forEach { it.meal?.let { meal -> total += sumUnincludedProductPrices(meal) } }
            return total
        }

        /**
         * Calculates total lounge price across both bounds.
         */
        @JvmStatic
        fun loungePrice(outbound: AncillaryBound?, bound: AncillaryBound?): Float {
            var total = 0.0f
            outbound?.flights?.forEach { it.lounge?.let { lounge -> total += sumUnincludedProductPrices(lounge) } }
            bound?.flights?.forEach { it.lounge?.let { lounge -> total += sumUnincludedProductPrices(lounge) } }
            return total
        }

        /**
         * Sums prices of non-included bag products.
         */
        fun sumUnincludedBagPrices(bagProducts: se.ralnoro.android.models.ancillaries.AncillaryBagProducts?): Float {
            var total = 0.0f
            // A missing assigned list gives 0, and non-included products with a null price add
            // nothing.
            bagProducts?.assigned
                ?.filter { !it.included }
                ?.forEach { product -> product.price?.let { total += it } }
            return total
        }

        /**
         * Sums prices of non-included ancillary products.
         */
        fun sumUnincludedProductPrices(products: se.ralnoro.android.models.ancillaries.AncillaryProducts?): Float {
            var total = 0.0f
            // A missing assigned list gives 0, and non-included products with a null price add
            // nothing.
            products?.assigned
                ?.filter { !it.included }
                ?.forEach { product -> product.price?.let { total += it } }
            return total
        }
    }
}
