/*
 * Base for the header binding. It holds final references to eleven views: origin and destination
 * rows with icons, titles and subtitles, two sorting containers and a header title. It also holds
 * the header state model that a subclass binds into them. The subclass finds the views, passes
 * them in the constructor's order and implements setHeaderState, the only abstract member.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.uber.UberHeaderStateModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class UberHeaderBaseBinding extends ViewDataBinding {

    public final ScandinavianBoldTextView originSubtitle;
    public final RelativeLayout originContainer;
    public final RelativeLayout destinationContainer;
    public final LinearLayout sortingPriceContainer;
    public final LinearLayout sortingTimeContainer;
    public final ImageView destinationIcon;
    public final ScandinavianBlackTextView destinationTitle;
    public final ScandinavianBoldTextView destinationSubtitle;
    public final ScandinavianBlackTextView originTitle;
    public final ScandinavianBoldTextView uberHeaderTitle;
    public final ImageView originIcon;

    /**
     * Set by the subclass's setHeaderState and read in its executeBindings; a null model is
     * treated as having every flag false and empty texts.
     */
    protected UberHeaderStateModel headerState;

    /**
     * The parameter order differs from the field order. A subclass must pass views in this
     * constructor's order. localFieldCount is the local field count.
     */
    protected UberHeaderBaseBinding(DataBindingComponent component, View view, int localFieldCount, ImageView originIcon, ScandinavianBlackTextView originTitle, ScandinavianBoldTextView originSubtitle, RelativeLayout originContainer, RelativeLayout destinationContainer, LinearLayout sortingPriceContainer, LinearLayout sortingTimeContainer, ImageView destinationIcon, ScandinavianBlackTextView destinationTitle, ScandinavianBoldTextView destinationSubtitle, ScandinavianBoldTextView uberHeaderTitle) {
        super(component, view, localFieldCount);
        this.originIcon = originIcon;
        this.originTitle = originTitle;
        this.originSubtitle = originSubtitle;
        this.originContainer = originContainer;
        this.destinationContainer = destinationContainer;
        this.sortingPriceContainer = sortingPriceContainer;
        this.sortingTimeContainer = sortingTimeContainer;
        this.destinationIcon = destinationIcon;
        this.destinationTitle = destinationTitle;
        this.destinationSubtitle = destinationSubtitle;
        this.uberHeaderTitle = uberHeaderTitle;
    }

    /**
     * UberHeaderBinding implements this by storing the model, observing it in local field slot 0
     * and requesting a rebind.
     */
    public abstract void setHeaderState(UberHeaderStateModel uberHeaderStateModel);
}
