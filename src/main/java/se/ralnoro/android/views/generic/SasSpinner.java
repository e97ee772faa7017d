/*
 * A spinner-like field: a frame showing the selected text that opens an AlertDialog listing the
 * adapter's items when tapped. Choosing an item stores its index, shows its text and calls the
 * item listener. The adapter must be set through setAdapter or setItems before the first tap or
 * any lookup method, since they all read it. The dialog is built on the first tap and reused
 * afterwards.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.helpers.ScreenMetrics;
import se.ralnoro.android.helpers.TypefaceHelper;

public class SasSpinner extends FrameLayout implements DialogInterface.OnClickListener, View.OnClickListener {

    public interface ItemClickedListener {
        void onItemClicked(int which);
    }

    private TextView selectedTextView;
    private TextView errorTextView;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    /**
     * -1 means nothing is selected; getSelectedItem then returns null.
     */
    private int selectedPosition = -1;
    /**
     * Shown as a custom dialog title only when non-empty.
     */
    private String title;
    private ItemClickedListener itemClickedListener;

    public SasSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_sas_spinner, this);
        rootView.setOnClickListener(this);
        selectedTextView = (TextView) rootView.findViewById(R.id.spinner_text_view);
        errorTextView = (TextView) rootView.findViewById(R.id.error_text);
        applyAttributes(context, attrs);
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                ViewIds.FormStyleables.SasSpinner,
                0, 0);
        try {
            // Index 0 of the styleable holds the initial display text. It is applied only when
            // present, and the typed array is recycled even if reading fails.
            String text = ta.getString(0);
            if (text != null) {
                selectedTextView.setText(text);
            }
        } finally {
            ta.recycle();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpinnerText(String text) {
        selectedTextView.setText(text);
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
    }

    public void setItems(String[] items) {
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_dialog_item, items));
    }

    public void setItems(List<String> itmes) {
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_dialog_item, itmes));
    }

    public void setOnItemClickedListener(ItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public int getCount() {
        return adapter.getCount();
    }

    public String getItemAt(int position) {
        return adapter.getItem(position);
    }

    /**
     * There is no range check: the index must be valid for the adapter, whose getItem would
     * otherwise throw.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        selectedTextView.setText(adapter.getItem(selectedPosition));
    }

    public boolean selectItem(String item) {
        // getPosition finds the first equal item. When the item is absent, the current selection
        // stays as it is and false is returned.
        int position = adapter.getPosition(item);
        if (position >= 0) {
            setSelection(position);
            return true;
        }

        return false;
    }

    public String getSelectedItem() {
        return selectedPosition < 0 ? null : adapter.getItem(selectedPosition);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setErrorState(boolean isError) {
        // Padding is saved and restored because changing the background can replace it with the
        // new drawable's padding.
        int top = selectedTextView.getPaddingTop();
        int left = selectedTextView.getPaddingLeft();
        int right = selectedTextView.getPaddingRight();
        int bottom = selectedTextView.getPaddingBottom();
        selectedTextView.setBackgroundResource(isError ? R.drawable.spinner_fail : R.drawable.spinner_normal);
        errorTextView.setVisibility(isError ? VISIBLE : GONE);
        selectedTextView.setPadding(left, top, right, bottom);
    }

    public void setErrorText(String text) {
        errorTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The title view is styled here: medium blue, 20sp, ScandinavianBlack, with extra left
        // padding.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_medium_sas_new));
            titleView.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack));
            titleView.setTextSize(20);
            ScreenMetrics sm = new ScreenMetrics(getContext());
            titleView.setPadding(sm.dpToPx(23f), sm.dpToPx(8f), sm.dpToPx(8f), sm.dpToPx(8f));
            builder.setCustomTitle(titleView);
        }
        // The dialog, with its adapter and title, is fixed at the first open. Later setAdapter or
        // setTitle calls do not reach it, and the builder and title view made on later taps are
        // not used.
        if (dialog == null) {
            builder.setAdapter(adapter, SasSpinner.this);
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index in the adapter.
        selectedPosition = which;
        selectedTextView.setText(adapter.getItem(which));

        if (itemClickedListener != null) {
            itemClickedListener.onItemClicked(which);
        }
    }
}
