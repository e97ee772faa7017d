/*
 * A two-column row for a tax breakdown. Every constructor inflates the binding and attaches it to
 * this view. The description is rendered as HTML, while the value is set as plain text.
 */
package se.ralnoro.android.views.booking.d360booking;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.DescriptionValueBinding;

public class D360TaxBreakdownRowView extends LinearLayout {

    private DescriptionValueBinding binding;

    public D360TaxBreakdownRowView(Context context) {
        super(context);
        initView();
    }

    public D360TaxBreakdownRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public D360TaxBreakdownRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_tax_breakdown_row, this, true);
    }

    /**
     * The text is parsed as HTML, so markup such as bold tags is styled, and literal angle
     * brackets or ampersands must be escaped by the caller.
     */
    public void setDescriptionText(String text) {
        binding.descriptionText.setText(Html.fromHtml(text));
    }

    public void setValueText(String text) {
        binding.valueText.setText(text);
    }

}
