/*
 * Base for the image-and-text bindings. It keeps the icon, the container and the two styled text
 * views that a subclass finds and passes in. It also holds the title and highlighted values that
 * the subclass's setters store and its executeBindings reads.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    public final ImageView icon;
    public final LinearLayout container;
    public final ScandinavianBoldTextView titleText;
    public final ScandinavianBlackTextView subtitleText;

    /**
     * Stored by the subclass's setHighlighted and read during rebinding to choose the alpha of
     * both text views.
     */
    protected boolean highlighted;
    /**
     * Stored by setTitle and copied into the title view on the next rebind; a null title is passed
     * to the view as is.
     */
    protected String title;

    /**
     * localFieldCount is the local field count. Views arrive in this parameter order, which does not follow the
     * slot numbering.
     */
    protected ImageTextBaseBinding(DataBindingComponent component, View view,
                                   int localFieldCount,
                                   ImageView icon,
                                   LinearLayout container,
                                   ScandinavianBoldTextView titleTextView,
                                   ScandinavianBlackTextView subtitleTextView) {
        super(component, view, localFieldCount);
        this.icon = icon;
        this.container = container;
        this.titleText = titleTextView;
        this.subtitleText = subtitleTextView;
    }
}
