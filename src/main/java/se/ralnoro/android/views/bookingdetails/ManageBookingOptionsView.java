/*
 * Collapsible card with a header title that, when expanded, lists booking options as radio buttons
 * above a confirm button, plus a seat summary row. setOptions fills the radio group and maps each
 * button id to its model, and the confirm button reports the checked model through OptionListener.
 * Expanding before any options exist shows a loading container and calls onExpanded so the
 * listener can supply them; a later setOptions call then swaps loading for content. When the card
 * is not expandable, header taps go to HeaderClickListener instead. showSeatLoading and setSeats
 * drive the seat row and may also rewrite the title.
 */
package se.ralnoro.android.views.bookingdetails;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.ManageBookingOptionsModel;

/**
 * Shows the different MMB options.
 */
public class ManageBookingOptionsView extends LinearLayout {

    private TextView titleView;
    private View loadingContainer;
    private ImageView expandArrow;
    private View contentView;
    private RadioGroup radioGroup;
    private OptionListener optionSelectListener;
    private boolean expanded = false;
    /**
     * Keyed by radio button id; cleared and refilled by setOptions, and its size decides whether
     * expanding shows content or the loading container.
     */
    private SparseArrayCompat<ManageBookingOptionsModel> modelsById = new SparseArrayCompat<>();
    private TextView seatText;
    private ImageView seatArrow;
    private ProgressBar seatLoadingIndicator;
    /**
     * True by default; when false the header stops toggling and forwards taps to
     * HeaderClickListener.
     */
    private boolean expandable = true;
    private HeaderClickListener headerClickListener;

    public ManageBookingOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_manage_booking_options, this);

        loadingContainer = findViewById(R.id.loading_container);
        titleView = findViewById(R.id.title_text);
        contentView = findViewById(R.id.content_view);
        expandArrow = findViewById(R.id.expand_arrow);
        radioGroup = findViewById(R.id.radio_group);
        seatText = findViewById(R.id.seat_text);
        seatArrow = findViewById(R.id.seat_arrow);
        seatLoadingIndicator = findViewById(R.id.seat_loading_indicator);

        findViewById(R.id.confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no button checked, or an id not in the map, the lookup gives null and
                // nothing is reported.
                if (optionSelectListener != null && modelsById.get(radioGroup.getCheckedRadioButtonId()) != null) {
                    optionSelectListener.onOptionSelected(modelsById.get(radioGroup.getCheckedRadioButtonId()));
                }
            }
        });

        findViewById(R.id.header_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandable) {
                    // Expands only when both content and loading are hidden, which is the
                    // collapsed state; if either is showing the tap collapses the card.
                    setExpanded(contentView.getVisibility() == GONE && loadingContainer.getVisibility() == GONE);
                } else if (headerClickListener!= null) {
                    headerClickListener.onHeaderClicked();
                }
            }
        });
    }

    public void setIsExpandable(boolean isExpandable) {
        expandable = isExpandable;
        if (expandArrow != null) {
            expandArrow.setVisibility(isExpandable ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOptions(ManageBookingOptionsModel[] models) {
        // Clearing the group and the map first makes repeated calls replace the options rather
        // than add to them.
        radioGroup.removeAllViews();
        modelsById.clear();
        boolean optionSelected = false;
        for (ManageBookingOptionsModel model : models) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_button, null);
            radioButton.setText(Html.fromHtml(model.getTitle()));
            radioButton.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular));

            if (model.isDisabled()) {
                radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_medium_sas));
            } else {
                radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
            }

            // Disabled options are grayed and cannot be checked.
            radioButton.setEnabled(!model.isDisabled());
            radioGroup.addView(radioButton);
            // The id is read after addView because RadioGroup gives a generated id to a child
            // added without one, so the key matches what getCheckedRadioButtonId later returns.
            modelsById.put(radioButton.getId(), model);
            // The first enabled option is preselected; if every option is disabled none is checked
            // and the confirm button reports nothing.
            if (!optionSelected && !model.isDisabled()) {
                radioGroup.check(radioButton.getId());
                optionSelected = true;
            }
        }
        // If the card was expanded while options were loading, the options now replace the loading
        // container.
        if (expanded) {
            contentView.setVisibility(VISIBLE);
            loadingContainer.setVisibility(GONE);
        }
    }

    /**
     * Records the state and switches the arrow drawable; an expand with an empty map shows the
     * loading container instead of the content.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            if (modelsById.size() > 0) {
                contentView.setVisibility(VISIBLE);
            } else {
                loadingContainer.setVisibility(VISIBLE);
            }
            expandArrow.setBackgroundResource(R.drawable.collapse_arrow);
            // onExpanded fires on every expand, including header taps, so the listener can load
            // options each time.
            if (optionSelectListener != null) {
                optionSelectListener.onExpanded();
            }
        } else {
            contentView.setVisibility(GONE);
            loadingContainer.setVisibility(GONE);
            expandArrow.setBackgroundResource(R.drawable.expand_arrow);
        }
    }

    public void setListener(OptionListener listener) {
        this.optionSelectListener = listener;
    }

    public void setListener(HeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public interface HeaderClickListener {
        void onHeaderClicked();
    }

    public interface OptionListener {
        void onExpanded();
        void onOptionSelected(ManageBookingOptionsModel model);
    }

    public void showSeatLoading() {
        seatLoadingIndicator.setVisibility(VISIBLE);
    }

    public void setSeats(HashMap<String, String> seats, boolean isChangeable) {
        // INVISIBLE keeps the indicator's space, so the seat row does not shift when loading ends.
        seatLoadingIndicator.setVisibility(INVISIBLE);
        seatText.setVisibility(VISIBLE);
        // showSelectedSeats sets the title and seat text when the map has entries; the branches
        // below then supply the arrow and fallbacks for a null or empty map or one with no chosen
        // seats.
        boolean seatSelected = showSelectedSeats(seats);
        if (isChangeable) {
            seatArrow.setVisibility(VISIBLE);
            if(!seatSelected){
                this.titleView.setText(SASApplication.getInstance().getString(R.string.select_seat).toUpperCase(Locale.US));
                seatText.setText(SASApplication.getInstance().getString(R.string.not_selected));
            }
        } else {
            seatArrow.setVisibility(INVISIBLE);
            // A seat that cannot be changed always gets the plain seat title, replacing the
            // change-seat title set when seats exist.
            this.titleView.setText(SASApplication.getInstance().getString(R.string.seat).toUpperCase(Locale.US));
            if(!seatSelected) {
                seatText.setText(SASApplication.getInstance().getString(R.string.not_bookable));
            }
        }
    }

    /**
     * Shows the given seats and returns true if at least one of them is selected.
     */
    private boolean showSelectedSeats(HashMap<String, String> seats){
        if(seats != null && !seats.isEmpty()){
            String seatsText = "";
            boolean seatSelected = false;
            for (Map.Entry<String, String> pair : seats.entrySet()) {
                String seat = pair.getValue();
                // An empty seat value counts as not chosen and is shown as "-".
                if(seat.length() > 0){
                    seatSelected = true;
                } else {
                    seat = "-";
                }
                seatsText = seatsText + seat + ", ";
            }
            // Strips the trailing ", ": values "12A" and "" give "12A, -", in HashMap iteration
            // order, which is not fixed.
            seatsText = seatsText.substring(0, seatsText.length() - 2);
            if (seatSelected) {
                this.titleView.setText(SASApplication.getInstance().getString(R.string.change_seat).toUpperCase(Locale.US));
                seatText.setText(seatsText);
                return true;
            }
            // Entries exist but all are empty, so the card asks the user to select a seat.
            this.titleView.setText(SASApplication.getInstance().getString(R.string.select_seat).toUpperCase(Locale.US));
            seatText.setText(SASApplication.getInstance().getString(R.string.not_selected));
        }
        return false;
    }
}
