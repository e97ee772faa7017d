/*
 * Abstract base for a notification setting row that exposes its icon, switch, container and two
 * texts, and declares a setter for a LoadingModel that subclasses keep in mLoadingModel. The
 * static helpers bind an existing view to the notification_setting_with_subsetting layout and cast
 * the result to this type.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.LoadingModel;

public abstract class NotificationSettingBinding extends ViewDataBinding {

    public final ImageView icon;
    protected LoadingModel mLoadingModel;

    public abstract void setLoadingModel(LoadingModel loadingModel);

    public static NotificationSettingBinding inflate(View view)
    {
        // Uses whatever default component DataBindingUtil currently holds.
        return inflateWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static NotificationSettingBinding inflateWithComponent(View view, DataBindingComponent component)
    {
        // Binds the given, already inflated view; if the layout maps to a binding of another
        // class, the cast throws ClassCastException.
        return (NotificationSettingBinding)bind(component, view, R.layout.notification_setting_with_subsetting);
    }

    public final RelativeLayout container;
    public final TextView title;
    public final TextView description;
    public final SwitchCompat switchView;

    /**
     * localFieldCount is the count of observed slots handed to ViewDataBinding.
     */
    protected NotificationSettingBinding(DataBindingComponent component, View view, int localFieldCount, ImageView imageview, SwitchCompat switchcompat, RelativeLayout relativelayout, TextView textview, TextView textview1)
    {
        super(component, view, localFieldCount);
        icon = imageview;
        switchView = switchcompat;
        container = relativelayout;
        title = textview;
        description = textview1;
    }
}
