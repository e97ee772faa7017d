/*
 * Holds ten view references for a shop product row and the product model that a subclass binds
 * into them. The views run from the image and the name and brand texts to an expandable
 * description area. A subclass constructor supplies the views from the mapped layout, and
 * setProduct is the only entry point for data. The base class itself never reads product. The
 * subclass below never updates the arrow, the buttons or the expandable layout; they are only
 * exposed as fields.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.eurobonus.EuroBonusShopProductModel;

public abstract class EuroBonusShopProductBinding extends ViewDataBinding {
    // views
    public final android.widget.ImageView arrowImage;
    public final android.widget.RelativeLayout container;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView descriptionText;
    public final com.github.aakira.expandablelayout.ExpandableLinearLayout expandableLayout;
    public final android.widget.ImageView imageView;
    public final android.widget.Button pointsButton;
    public final se.ralnoro.android.views.generic.ScandinavianBoldTextView showMoreButton;
    public final android.widget.LinearLayout sortingContainer;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView nameText;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView brandText;
    // variables
    protected EuroBonusShopProductModel product;

    protected EuroBonusShopProductBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.widget.ImageView arrowImage, android.widget.RelativeLayout container,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView descriptionText,
            com.github.aakira.expandablelayout.ExpandableLinearLayout expandableLayout,
            android.widget.ImageView imageView, android.widget.Button pointsButton,
            se.ralnoro.android.views.generic.ScandinavianBoldTextView showMoreButton,
            android.widget.LinearLayout sortingContainer,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView nameText,
            se.ralnoro.android.views.generic.ScandinavianRegularTextView brandText) {
        // Each field is final, so one binding instance stays tied to a single inflated view tree.
        super(bindingComponent, root, localFieldCount);
            this.arrowImage = arrowImage;
            this.container = container;
            this.descriptionText = descriptionText;
            this.expandableLayout = expandableLayout;
            this.imageView = imageView;
            this.pointsButton = pointsButton;
            this.showMoreButton = showMoreButton;
            this.sortingContainer = sortingContainer;
            this.nameText = nameText;
            this.brandText = brandText;
    }
    /**
     * Implementations store the model and request a rebind. The views change only when the binding
     * pass runs.
     */
    public abstract void setProduct(EuroBonusShopProductModel product);
}
