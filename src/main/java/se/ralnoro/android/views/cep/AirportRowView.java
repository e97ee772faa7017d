/*
 * Renders one airport row with city, name-plus-code and country texts and a favourite check box.
 * setAirport has to run before the row is used, because setFavourite and the check-box handler
 * both write to the stored model. A tap travels through onCheckedChanged into the model and then
 * out to the listener. setFavourite updates the model and the box without calling the listener.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.callbacks.airport.AirportChangeListener;
import se.ralnoro.android.models.AirportModel;

public class AirportRowView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private CheckBox favouriteCheckBox;
    private TextView cityTextView;
    private TextView airportTextView;
    private TextView countryTextView;
    private AirportModel airport;
    private AirportChangeListener favouriteListener;

    public AirportRowView(Context context) {
        this(context, null);
    }

    public AirportRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.booking_airport_row_view, this);

        favouriteCheckBox = (CheckBox) findViewById(R.id.favourite_check_box);
        cityTextView = (TextView) findViewById(R.id.city_text_view);
        airportTextView = (TextView) findViewById(R.id.airport_text_view);
        countryTextView = (TextView) findViewById(R.id.country_text_view);
        // The row is its own check-box listener, so a user tap updates the bound airport and
        // notifies favouriteListener.
        favouriteCheckBox.setOnCheckedChangeListener(this);
    }

    public void setOnFavouriteChangedListener(AirportChangeListener listener) {
        favouriteListener = listener;
    }

    public void setFavourite(boolean favourite) {
        airport.setFavourite(favourite);
        // The listener is detached around setChecked so this change from code does not reach
        // onCheckedChanged, and the listener is not called back for a value its owner set.
        favouriteCheckBox.setOnCheckedChangeListener(null);
        favouriteCheckBox.setChecked(favourite);
        favouriteCheckBox.setOnCheckedChangeListener(this);
    }

    public AirportModel getAirport() {
        return airport;
    }

    public void setAirport(AirportModel airport) {
        this.airport = airport;
        // For example, city "Stockholm", name "Arlanda" and code "ARN" become "Stockholm - " and
        // "Arlanda (ARN)".
        String city = String.format("%s - ", airport.getCityName());
        String airportName = String.format("%s (%s)", airport.getName(), airport.getCode());
        String country = airport.getCountry();

        cityTextView.setText(city);
        airportTextView.setText(airportName);
        countryTextView.setText(country);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Taps made before an airport is bound change nothing; otherwise the model is updated
        // before the listener receives it.
        if (airport != null) {
            airport.setFavourite(isChecked);
            if (favouriteListener != null) {
                favouriteListener.onAirportChanged(airport);
            }
        }
    }
}
