package widget

/**
 * What the home-screen widget shows: the next trip, else the EuroBonus card, else the app launcher.
 */
enum class WidgetContentType {
    nextTrip,
    eurobonus,
    empty,
}
