/*
 * A LinearLayout card bound to the card view model, like the contextual card. It also has two
 * static helpers that put an image into any ImageView, either from a URL through Picasso or from a
 * drawable resource id.
 */
package se.ralnoro.android.views.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass.SimpleCardViewLayoutBinding;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class SimpleCardView extends LinearLayout {
    SimpleCardViewLayoutBinding binding;

    public SimpleCardView(Context context) {
        super(context);
        inflate();
    }

    public SimpleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public SimpleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    private void inflate() {
        this.binding = SimpleCardViewLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setModel(SimpleCardViewModel model) {
        this.binding.setViewModel(model);
    }

    public void setImage(Drawable drawable) {
        this.binding.imageView.setImageDrawable(drawable);
    }

    /**
     * A null or empty URL is skipped and the view keeps its current image. Otherwise Picasso loads
     * the URL into the view asynchronously.
     */
    public static void setImage(ImageView view, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            AppLogger.logDebug("EntertainmentRowItem", imageUrl);
            Picasso.with(view.getContext()).load(imageUrl).into(view);
        }
    }

    public static void setImageSource(ImageView view, int imageSource) {
        // Zero counts as no resource, so the current drawable stays. Any other id is resolved
        // through the application instance's resources.
        if (imageSource != 0) {
            view.setImageDrawable(SASApplication.getInstance().getResources().getDrawable(imageSource));
        }
    }
}
