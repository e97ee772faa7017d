/*
 * Counter row for one passenger type. The plus and minus buttons change an internal amount,
 * refresh the "amount TYPE" title and notify a listener. The owner must call setType before any
 * button click or setAmount, because updateTitle and updateDescription switch on the type.
 * setAmount and the two enable setters let the owner set the count and its limits from outside
 * without triggering the listener.
 */
package se.ralnoro.android.views.cep;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.views.generic.SASHeaderTextView;

public class SelectPassengersView extends RelativeLayout {

    private Button addButton;
    private Button removeButton;
    private SASHeaderTextView titleTextView;
    private TextView descriptionTextView;
    private OnValueChangeListener valueChangeListener;
    /**
     * Current count: a click moves it by one and setAmount replaces it; this class applies no
     * lower or upper limit itself.
     */
    private int amount;
    private PassengerType passengerType;

    public SelectPassengersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.booking_passengers_select_view, this);
        amount = 0;

        titleTextView = findViewById(R.id.title_text_view);
        descriptionTextView = findViewById(R.id.description_text_view);

        addButton = findViewById(R.id.add_passenger_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is refreshed before the listener runs, so the listener sees the view
                // already showing the new count.
                amount++;
                updateTitle();
                notifyValueChanged();
            }
        });

        removeButton = findViewById(R.id.remove_passenger_button);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                amount--;
                updateTitle();
                notifyValueChanged();
            }
        });

        // Typeface loading is skipped in the layout editor preview, where isInEditMode returns
        // true.
        if (!isInEditMode()) {
            Typeface boldTypeface = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
            addButton.setTypeface(boldTypeface);
            removeButton.setTypeface(boldTypeface);
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public void setDecreaseEnabled(boolean enabled) {
        removeButton.setEnabled(enabled);
        Drawable background = removeButton.getBackground();
        if (!enabled) {
            // mutate() gives this button its own drawable state, so the alpha change does not
            // spread to other views that share the background; 70 of 255 is about 27% opacity.
            background.mutate().setAlpha(70);
        } else {
            background.mutate().setAlpha(255);
        }
    }

    public void setIncreaseEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        Drawable background = addButton.getBackground();
        if (!enabled) {
            background.mutate().setAlpha(70);
        } else {
            background.mutate().setAlpha(255);
        }
    }

    public void setAmount(int amount) {
        this.amount = amount;
        // Only the title is refreshed here; a change from code does not notify the listener.
        updateTitle();
    }

    public int getAmount() {
        return amount;
    }

    public void setType(PassengerType type) {
        this.passengerType = type;
        updateTitle();
        updateDescription();
    }

    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(this);
        }
    }

    private void updateDescription() {
        int descriptionResId = 0;
        // Adult has no case here, so its resource id stays 0 and the description view is set to
        // GONE instead of showing text.
        switch (passengerType) {
            case Children:
                descriptionResId = R.string.booking_passengers_children_desc;
                break;
            case Infants:
                descriptionResId = R.string.booking_passengers_infants_desc;
                break;
        }
        if (descriptionResId != 0) {
            String description = getContext().getString(descriptionResId);
            descriptionTextView.setText(description);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        int titleResId = 0;
        switch (passengerType) {
            case Adult:
                titleResId = R.string.booking_passengers_adult;
                break;
            case Children:
                titleResId = R.string.booking_passengers_children;
                break;
            case Infants:
                titleResId = R.string.booking_passengers_infants;
                break;
        }
        if (titleResId != 0) {
            // An English locale keeps the upper-casing independent of the device language; for
            // example, amount 2 with "Adults" shows "2 ADULTS".
            String title = getContext().getString(titleResId).toUpperCase(Locale.ENGLISH);
            titleTextView.setText(amount + " " + title);
        }
    }

    /**
     * Passenger categories; each one picks the title string, and Children and Infants also pick a
     * description string.
     */
    enum PassengerType {
        Adult, Children, Infants
    }

    /**
     * Called after each button click with this view, whose getAmount returns the new count.
     */
    interface OnValueChangeListener {
        void onValueChanged(SelectPassengersView view);
    }
}
