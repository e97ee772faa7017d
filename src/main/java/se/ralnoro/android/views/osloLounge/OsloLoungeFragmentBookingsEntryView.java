/*
 * Hosts a data-bound lounge info row whose nested commonRowItem shows a title description and a
 * count, and can take a click listener. setModel pushes a lounge service model into the binding.
 * setTitleDescription and setCount both write the row's default description, and a positive count
 * clears it, so the order of the two calls decides what text remains. The binding exists only
 * outside edit mode.
 */
package se.ralnoro.android.views.osloLounge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.OsloLoungeInfoBinding;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;

public class OsloLoungeFragmentBookingsEntryView extends RelativeLayout {

    OsloLoungeInfoBinding binding;

    public OsloLoungeFragmentBookingsEntryView(final Context context) {
        super(context);
        bindLayout();
    }

    public OsloLoungeFragmentBookingsEntryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bindLayout();
    }

    public OsloLoungeFragmentBookingsEntryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindLayout();
    }

    public void bindLayout() {
        if (this.isInEditMode()) {
            LayoutInflater.from(this.getContext()).inflate(R.layout.oslo_lounge_fragment_bookings_entry_view, this);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.getContext()), R.layout.oslo_lounge_fragment_bookings_entry_view, this, true);
        }
    }

    public void setModel(OsloLoungeInfoModel.OsloLoungeService model){
        binding.setLoungeInfo(model);
    }

    public void setTitleDescription(String text){
        binding.commonRowItem.setDefaultDescription(text);

    }

    public void setTitleOnClickListener(View.OnClickListener listener){
        // Besides wiring the click on the nested row's root, this forces the description text
        // visible, so a clickable row always shows it.
        binding.commonRowItem.getRoot().setOnClickListener(listener);
        binding.commonRowItem.descriptionText.setVisibility(VISIBLE);

    }

    public void setCount(int count){
        // A count above zero replaces the default description with an empty string before the
        // count is set; zero or a negative count keeps the earlier text. For example,
        // setTitleDescription("x") followed by setCount(2) leaves an empty description.
        if (count > 0){
            binding.commonRowItem.setDefaultDescription("");
        }
        binding.commonRowItem.setCount(count);

    }



}
