/*
 * Binds a search header model and a click handler to the search report header layout. setHeader
 * stores the model and observes it under local field 0, so a change reported by the model sets bit
 * 1 through onFieldChange. setPresenter stores the handler and sets bit 2, and invalidateAll sets
 * bit 4. executeBindings takes the mask and reads the station and date text from the model when
 * bit 1 or 4 is set. When bit 2 or 4 is set, it points three reusable click listeners at the
 * handler and attaches them to the button and two containers, each listener forwarding to a
 * different handler method.
 */
package se.ralnoro.android.databinding2;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment.SearchClickHandler;
import se.ralnoro.android.models.inspectionform.SearchReportHeaderModel;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.widgets.SimpleTextWidget;

public class SearchReportHeaderBinding extends SearchReportBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The super constructor takes no argument for the root layout or the date container, so this
     * class keeps both views itself.
     */
    @NonNull
    private final LinearLayout headerContainer;
    @NonNull
    private final RelativeLayout dateContainer;
    private long mDirtyFlags = -1L;
    /**
     * Each listener is created on the first bind that has a handler and reused afterwards; later
     * binds only swap the handler it forwards to.
     */
    private SearchReportHeaderBinding.FirstClickListener firstListener;
    private SearchReportHeaderBinding.SecondClickListener secondListener;
    private SearchReportHeaderBinding.ThirdClickListener thirdListener;

    static {
        sIncludes = null;
        // Views with these ids are placed at slots 6 to 9 of the array that mapBindings fills, and
        // the private constructor passes them to the super constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.station_btn_arrow_right, 6);
        sViewsWithIds.put(R.id.title_text_view, 7);
        sViewsWithIds.put(R.id.btn_arrow_right, 8);
        sViewsWithIds.put(R.id.text_edit, 9);
    }

    public SearchReportHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 10 views. The private constructor reads slots 0 to 5 by
        // position, and slots 6 to 9 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SearchReportHeaderBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // A local field count of 1 leaves room for the one observed object, the header model that
        // setHeader registers under index 0.
        super(bindingComponent, root, 1, (ImageView) bindings[8], (SASBlueButton) bindings[5], (RelativeLayout) bindings[3], (ImageView) bindings[6], (ScandinavianRegularTextView) bindings[2], (SimpleTextWidget) bindings[9], (ScandinavianBlackTextView) bindings[7], (ScandinavianRegularTextView) bindings[4]);
        this.button.setTag(null);
        this.headerContainer = (LinearLayout) bindings[0];
        this.headerContainer.setTag(null);
        this.dateContainer = (RelativeLayout) bindings[1];
        this.dateContainer.setTag(null);
        this.container.setTag(null);
        this.title.setTag(null);
        this.description.setTag(null);
        this.setRootTag(root);
        // Sets bit 4 so the first bind writes both the text and the listeners, even if neither
        // variable has been set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 21 routes to setHeader and id 6 to setPresenter. A value of the wrong type makes the
        // cast throw ClassCastException, and any other id returns false without changing anything.
        switch(variableId) {
        case 21:
            this.setHeader((SearchReportHeaderModel) variable);
            break;
        case 6:
            this.setPresenter((SearchClickHandler) variable);
            break;
        default:
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setHeader(@Nullable SearchReportHeaderModel header) {
        // Registering before storing moves the observation from the previous model to this one, so
        // a replaced model can no longer mark this binding dirty.
        this.updateRegistration(0, header);
        this.header = header;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable SearchClickHandler presenter) {
        this.presenter = presenter;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableChanged = false;
        switch(localFieldId) {
        case 0:
            // There is no break here, but the fall-through only reaches the return, so the method
            // returns the result of onChangeModel.
            variableChanged = this.onChangeModel((SearchReportHeaderModel) object, fieldId);
        default:
            return variableChanged;
        }
    }

    private boolean onChangeModel(SearchReportHeaderModel model, int fieldId) {
        // Only field id 0 from the model counts: it sets bit 1 so the station and date text are
        // read again. Any other field id returns false and triggers no rebind.
        boolean refreshRequired = true;
        switch(fieldId) {
        case 0:
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            break;
        default:
            refreshRequired = false;
        }

        return refreshRequired;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Taking and clearing the mask under the lock lets a setter that runs during the bind
            // leave its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        Spanned stationTitle = null;
        SearchReportHeaderModel model = this.header;
        Spanned dateTitle = null;
        SearchClickHandler handler = this.presenter;
        SearchReportHeaderBinding.FirstClickListener searchFirstListener = null;
        // Mask 6 covers bit 2 (presenter) and bit 4 (full refresh). For example, after
        // setPresenter alone the mask is 2: 2 & 6 is 2, so the listeners are rebound, while 2 & 5
        // is 0, so the text is left alone.
        long SearchFirstField = dirtyFlags & 6L;
        SearchReportHeaderBinding.SecondClickListener airportSecondListener = null;
        SearchReportHeaderBinding.ThirdClickListener dateThirdListener = null;
        // When the handler is null, the three local listeners stay null, so the later
        // setOnClickListener calls remove the click listeners rather than attach ones holding a
        // null handler.
        if (SearchFirstField != 0L && handler != null) {
            if (this.firstListener == null) {
                this.firstListener = new FirstClickListener();
                searchFirstListener = this.firstListener.setPresenter(handler);
            } else {
                searchFirstListener = this.firstListener.setPresenter(handler);
            }

            if (this.secondListener == null) {
                this.secondListener = new SecondClickListener();
                airportSecondListener = this.secondListener.setPresenter(handler);
            } else {
                airportSecondListener = this.secondListener.setPresenter(handler);
            }

            if (this.thirdListener == null) {
                this.thirdListener = new ThirdClickListener();
                dateThirdListener = this.thirdListener.setPresenter(handler);
            } else {
                dateThirdListener = this.thirdListener.setPresenter(handler);
            }
        }

        // Mask 5 covers bit 1 (header) and bit 4. With a null model both Spanned values stay null,
        // and the title and description are set to null text.
        long locationDate = dirtyFlags & 5L;
        if (locationDate != 0L && model != null) {
            stationTitle = model.getStationHtmlText();
            dateTitle = model.getDateHtmlText();
        }

        if (SearchFirstField != 0L) {
            // The button forwards to onSearchClicked, the date container to onAirportClicked and
            // the container to onDateClicked, as wired by the three listener classes below.
            this.button.setOnClickListener(searchFirstListener);
            this.dateContainer.setOnClickListener(airportSecondListener);
            this.container.setOnClickListener(dateThirdListener);
        }

        if (locationDate != 0L) {
            TextViewBindingAdapter.setText(this.title, stationTitle);
            TextViewBindingAdapter.setText(this.description, dateTitle);
        }

    }

    public static class ThirdClickListener implements View.OnClickListener {
        private SearchClickHandler presenter;

        public ThirdClickListener() {
        }

        public SearchReportHeaderBinding.ThirdClickListener setPresenter(SearchClickHandler value) {
            this.presenter = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which removes the click listener instead of installing one with
            // no handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // executeBindings attaches this listener only after giving it a non-null handler, so
            // presenter is set whenever a click can arrive.
            this.presenter.onDateClicked(view);
        }
    }

    public static class SecondClickListener implements View.OnClickListener {
        private SearchClickHandler presenter;

        public SecondClickListener() {
        }

        public SearchReportHeaderBinding.SecondClickListener setPresenter(SearchClickHandler value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onAirportClicked(view);
        }
    }

    public static class FirstClickListener implements View.OnClickListener {
        private SearchClickHandler presenter;

        public FirstClickListener() {
        }

        public SearchReportHeaderBinding.FirstClickListener setPresenter(SearchClickHandler value) {
            this.presenter = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.onSearchClicked(view);
        }
    }
}
