/*
 * Combines three passenger counters for adults, children and infants. Every change, whether
 * through a setter or a counter's listener, re-runs updateEnabledStates, which enables all buttons
 * and then applies the booking rules. Children need at least one adult. Adults plus children may
 * not pass the per-booking maximum from shared preferences. Infants are clamped to the number of
 * adults.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

public class OtherPassengersView extends RelativeLayout implements SelectPassengersView.OnValueChangeListener {
    private SelectPassengersView adultsView;
    private SelectPassengersView childrenView;
    private SelectPassengersView infantsView;

    public OtherPassengersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.booking_passengers_other_view, this);

        adultsView = (SelectPassengersView) findViewById(R.id.passengers_adult_view);
        adultsView.setOnValueChangeListener(this);
        adultsView.setType(SelectPassengersView.PassengerType.Adult);
        childrenView = (SelectPassengersView) findViewById(R.id.passengers_children_view);
        childrenView.setOnValueChangeListener(this);
        childrenView.setType(SelectPassengersView.PassengerType.Children);
        infantsView = (SelectPassengersView) findViewById(R.id.passengers_infants_view);
        infantsView.setOnValueChangeListener(this);
        infantsView.setType(SelectPassengersView.PassengerType.Infants);

        updateEnabledStates();
    }

    public void setNumberOfAdults(int amount) {
        adultsView.setAmount(amount);
        updateEnabledStates();
    }

    public int getNumberOfAdults() {
        return adultsView.getAmount();
    }

    public void setNumberOfChildren(int amount) {
        childrenView.setAmount(amount);
        updateEnabledStates();
    }

    public int getNumberOfChildren() {
        return childrenView.getAmount();
    }

    public void setNumberOfInfants(int amount) {
        infantsView.setAmount(amount);
        updateEnabledStates();
    }

    public int getNumberOfInfants() {
        return infantsView.getAmount();
    }

    /**
     * Example with a maximum of 9 and 5 adults, 4 children and 3 infants: adults plus children
     * equals 9, so neither can increase. Infants stay at 3 and can still increase, since 3 is
     * below 5.
     */
    private void updateEnabledStates() {
        adultsView.setIncreaseEnabled(true);
        adultsView.setDecreaseEnabled(true);
        childrenView.setIncreaseEnabled(true);
        childrenView.setDecreaseEnabled(true);
        infantsView.setIncreaseEnabled(true);
        infantsView.setDecreaseEnabled(true);

        // With no adults, children are forced to 0 and both of their buttons are disabled.
        if (getNumberOfAdults() == 0) {
            adultsView.setDecreaseEnabled(false);
            childrenView.setIncreaseEnabled(false);
            childrenView.setDecreaseEnabled(false);
            childrenView.setAmount(0);
        }
        if (getNumberOfChildren() == 0) {
            childrenView.setDecreaseEnabled(false);
        }
        // Equality is checked, so the increase buttons lock exactly when the total reaches the
        // maximum.
        if (getNumberOfAdults() + getNumberOfChildren() == SharedPreferenceHelper.getInstance().getMaxPassengersPerBooking()) {
            adultsView.setIncreaseEnabled(false);
            childrenView.setIncreaseEnabled(false);
        }

        // For example, 2 adults and 3 infants become 2 infants, and the next check then disables
        // increasing infants.
        if (getNumberOfInfants() > getNumberOfAdults()) {
            infantsView.setAmount(getNumberOfAdults());
        }
        if (getNumberOfInfants() == getNumberOfAdults()) {
            infantsView.setIncreaseEnabled(false);
        }
        if (getNumberOfInfants() == 0) {
            infantsView.setDecreaseEnabled(false);
        }
    }

    @Override
    public void onValueChanged(SelectPassengersView view) {
        updateEnabledStates();
    }

}
