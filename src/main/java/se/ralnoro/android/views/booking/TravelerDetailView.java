package se.ralnoro.android.views.booking;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SingleTextBinding;

public class TravelerDetailView extends RelativeLayout {
    private SingleTextBinding binding;

    public TravelerDetailView(Context context) {
        super(context);
        initBinding();
    }

    public TravelerDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public TravelerDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.traveler_detail_view, this, true);
    }

    /**
     * Text is parsed as HTML: tags become styling and entities such as &amp; are decoded, so a
     * literal '<' or '&' in plain text may not display as typed.
     */
    public void setText(String text) {
        binding.textView.setText(Html.fromHtml(text));
    }
}
