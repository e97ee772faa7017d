/*
 * Row with a title, a description and a progress bar, inflated through data binding. The setters
 * write straight into the bound views, rendering title and description as HTML.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.TitleProgressBaseBinding;

public class SimpleTextItemWithProgressBarView extends LinearLayout {

    TitleProgressBaseBinding binding;

    public SimpleTextItemWithProgressBarView(Context context) {
        super(context);
        initBinding();
    }

    public SimpleTextItemWithProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public SimpleTextItemWithProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * Shared by all constructors; the setters rely on binding being set here first.
     */
    private void initBinding() {

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.simple_text_item_with_progress_bar_view, this, true);
    }

    public void setTitle(String title) {
        // Html.fromHtml turns markup such as bold tags into styled text, so the text is shown as
        // parsed HTML rather than exactly as typed.
        binding.title.setText(Html.fromHtml(title));
    }

    public void setDescription(String description) { binding.description.setText(Html.fromHtml(description));
    }

    public void setProgressBarVisibility(int visibility) {
        binding.progressBar.setVisibility(visibility);
    }
}
