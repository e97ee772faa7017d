/*
 * Holds the views of a lounge info screen: a header image and text, a title, a subtitle, and two
 * booking entry views. It also holds the OsloLoungeInfoModel that fills them. The subclass
 * supplies the views and implements setModel; getModel returns whatever that setter last stored.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.osloLounge.OsloLoungeFragmentBookingsEntryView;

public abstract class OsloLoungeFragmentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ScandinavianRegularTextView headerText;
    @NonNull
    public final OsloLoungeFragmentBookingsEntryView gymEntry;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final OsloLoungeFragmentBookingsEntryView massageEntry;
    @NonNull
    public final ScandinavianBoldTextView subtitle;
    @NonNull
    public final ScandinavianBlackTextView title;
    /**
     * Written by the subclass's setModel. It stays null until a model is set.
     */
    @Bindable
    protected OsloLoungeInfoModel mModel;

    /**
     * The views come from the subclass's mapping of the inflated layout, in the parameter order
     * shown.
     */
    protected OsloLoungeFragmentLayoutBinding(@NonNull androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View _root, int _localFieldCount,
                                     ScandinavianRegularTextView headerText, OsloLoungeFragmentBookingsEntryView
                                             gymEntry, ImageView headerImage, OsloLoungeFragmentBookingsEntryView
                                             massageEntry, ScandinavianBoldTextView subtitle, ScandinavianBlackTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.gymEntry = gymEntry;
        this.headerImage = headerImage;
        this.massageEntry = massageEntry;
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setModel(@Nullable OsloLoungeInfoModel model);

    /**
     * Returns the stored model, which may be null. Calling it does not trigger a rebind.
     */
    @Nullable
    public OsloLoungeInfoModel getModel() {
        return mModel;
    }
}
