/*
 * Supplies a chart with one point per forecast entry. The count is the array length, the value is
 * the entry's temperature, the label is a three-letter month name plus the day taken from the
 * entry's date string, and the icon is a drawable resource looked up by the weather symbol.
 * Entries come only from the weather array, which this class never assigns.
 */
package se.ralnoro.android.models.weather;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.callbacks.ChartDataSource;
import se.ralnoro.android.helpers.MonthName;

public class ForecastModel implements ChartDataSource {

    /** The weather. */
    private WeatherModel[] weather;

    private String from;

    private String to;

    public WeatherModel[] getForecasts() {
        return weather;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public int getCount() {
        // A null array gives zero points. The indexed getters read the array directly, so callers
        // must keep i below this count.
        return weather != null ? weather.length : 0;
    }

    @Override
    public float getValue(int i) {
        return weather[i].getWeatherTemp();
    }

    @Override
    public String getLabel(int i) {
        // The date must split on "-" into exactly three parts, with the month number in the middle
        // and the day last. Any other shape yields an empty label.
        String[] stringArray = weather[i].getDateString().split("-");

        if (stringArray != null && stringArray.length == 3) {
            // For parts X, 3 and 15, month 3 is passed as index 2 and the label is the first three
            // letters of that month's name, then " 15". A non-numeric middle part throws
            // NumberFormatException, and a month name shorter than three characters throws from
            // substring.
            return SASApplication.getInstance().getResources().getString(MonthName.getMonthResId(Integer.parseInt(stringArray[1]) - 1)).substring(0, 3) + " " + stringArray[2];
        } else {
            return "";
        }
    }

    /**
     * Gets the unit shown with the values.
     *
     * @return the unit
     */
    @Override
    public String getUnit() {

        // Only the degree sign is returned, with no scale letter, so the label reads like "12°".
        return ("\u00b0");
    }

    @Override
    public int getIconId(int i) {
        // Symbol 4 gives the key "drawable/w4". getIdentifier returns 0 when no drawable has that
        // name.
        String key = "drawable/w" + weather[i].getWeatherSymbol();
        return SASApplication.getInstance().getResources().getIdentifier(key, null, SASApplication.getInstance().getPackageName());
    }

    /**
     * Non-static inner class, so each entry is tied to an enclosing ForecastModel instance.
     */
    public class WeatherModel {

        /** The date String. */
        private String date;

        /** The weather temp. */
        private int weatherTemp;

        /** The weather symbol. */
        private int weatherSymbol;

        public int getWeatherTemp() {
            return weatherTemp;
        }

        public void setWeatherTemp(int weatherTemp) {
            this.weatherTemp = weatherTemp;
        }

        public int getWeatherSymbol() {
            return weatherSymbol;
        }

        public void setWeatherSymbol(int weatherSymbol) {
            this.weatherSymbol = weatherSymbol;
        }

        public String getDateString() {
            return date;
        }
    }
}
