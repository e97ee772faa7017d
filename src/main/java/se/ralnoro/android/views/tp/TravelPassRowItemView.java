/*
 * Displays one travel pass product through a data-binding layout. setModel hands the model to the
 * binding. The static setPunchesText shows or hides a punch count on the text view it is given.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.TpProductBinding;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class TravelPassRowItemView extends LinearLayout {
    private TpProductBinding binding;

    public TravelPassRowItemView(Context context) {
        super(context);
        inflateLayout();
    }

    public TravelPassRowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TravelPassRowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflated into this view by each constructor, so binding is set once construction
        // finishes.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.travel_pass_row_item_layout, this, true);
    }

    public void setModel(TpProductModel tpProductModel){
        binding.setProduct(tpProductModel);
    }

    public static void setPunchesText(ScandinavianBoldTextView punchesText, int punches) {
        // A count above zero shows the punches_left string formatted with that count, e.g. 3. Zero
        // or a negative count hides the text as INVISIBLE, which keeps its space so the row layout
        // does not shift.
        if (punches > 0) {
            punchesText.setVisibility(VISIBLE);
            punchesText.setText(punchesText.getContext().getString(R.string.punches_left, punches));
        } else {
            punchesText.setVisibility(INVISIBLE);
        }
    }
}
