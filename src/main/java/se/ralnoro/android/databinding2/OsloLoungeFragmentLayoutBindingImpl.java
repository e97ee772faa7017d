/*
 * Fills the lounge screen from an OsloLoungeInfoModel. setModel stores the model, sets dirty bit
 * 0x1 and schedules a rebind. executeBindings then reads the header, the massage and gym services,
 * and the header's text, title and high-res URL. It pushes them to the text views, the two entry
 * views and the image loader. Bit 0x2 is the full refresh that the constructor triggers through
 * invalidateAll.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.EntertainmentRowItem;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.osloLounge.OsloLoungeFragmentBookingsEntryView;

public class OsloLoungeFragmentLayoutBindingImpl extends OsloLoungeFragmentLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the subtitle view is found by id, in slot 6. The other views are found by their
        // layout tags, and the constructor clears those tags.
        sViewsWithIds.put(R.id.need_boarding_card_text, 6);
    }

    @NonNull
    private final ScrollView scrollView;
    private long mDirtyFlags = -1L;

    public OsloLoungeFragmentLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
    }

    private OsloLoungeFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slots: 1 header image, 2 title, 3 header text, 4 gym entry, 5 massage entry, 6 subtitle.
        // The 1 reserves a single observable slot.
        super(_bindingComponent, _root, 1
                , (ScandinavianRegularTextView) _bindings[3]
                , (OsloLoungeFragmentBookingsEntryView) _bindings[4]
                , (ImageView) _bindings[1]
                , (OsloLoungeFragmentBookingsEntryView) _bindings[5]
                , (ScandinavianBoldTextView) _bindings[6]
                , (ScandinavianBlackTextView) _bindings[2]
        );
        // The tagged views have their tags cleared after mapping. The subtitle is left alone
        // because it was found by id.
        this.headerText.setTag(null);
        this.gymEntry.setTag(null);
        this.headerImage.setTag(null);
        this.massageEntry.setTag(null);
        this.scrollView = (ScrollView) _bindings[0];
        this.scrollView.setTag(null);
        this.title.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit, 0x2. It falls inside the 0x3 mask, so every view is
            // refreshed.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id leaves the model unchanged and returns false.
        if (4 == variableId) {
            setModel((OsloLoungeInfoModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable OsloLoungeInfoModel Model) {
        // The model is a plain response object, so there are no change events to observe. The id 4
        // sent to notifyPropertyChanged matches the one setVariable accepts.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((OsloLoungeInfoModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only the all-properties notification marks the model dirty. Any specific property id returns
     * false and leaves the flags alone.
     */
    private boolean onChangeModel(OsloLoungeInfoModel Model, int fieldId) {
        // 0 signals that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OsloLoungeInfoModel model = mModel;
        java.lang.String headerTextText = null;
        java.lang.String headerImageImageUrl = null;
        java.lang.String titleTitle = null;
        OsloLoungeInfoModel.OsloLoungeHeader modelHeader = null;
        OsloLoungeInfoModel.OsloLoungeService modelMassage = null;
        OsloLoungeInfoModel.OsloLoungeService modelGym = null;

        // 0x3 is the model bit 0x1 or the full-refresh bit 0x2. So a new model or a full refresh
        // re-reads everything, and nothing is read selectively.
        if((dirtyFlags & 0x3L) != 0) {

                if (model != null) {
                    // read model.header
                    modelHeader = model.getHeader();
                    // read model.massage
                    modelMassage = model.getMassage();
                    // read model.gym
                    modelGym = model.getGym();
                }


                // A null model leaves modelHeader null, so the header text, title and image URL
                // all stay null and are pushed as null.
                if (modelHeader != null) {
                    // read model.header.text
                    headerTextText = modelHeader.getText();
                    // read model.header.title
                    titleTitle = modelHeader.getTitle();
                    // read model.header.highResUrl
                    headerImageImageUrl = modelHeader.getHighResUrl();
                }
        }
        // Applies every value under the same mask used for reading. The entry views receive the
        // gym and massage services, or null when the model or those services are missing.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, headerTextText);
            this.gymEntry.setModel(modelGym);
            EntertainmentRowItem.loadImage(this.headerImage, headerImageImageUrl);
            this.massageEntry.setModel(modelMassage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, titleTitle);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): model
//   flag 1 (0x2L): null
// flag mapping end
