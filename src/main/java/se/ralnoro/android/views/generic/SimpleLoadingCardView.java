/*
 * A card layout filled through a generated data binding. Each constructor inflates the card into
 * this LinearLayout, and the setters push a view model, an image and a click handler into it. In
 * layout preview the plain layout is inflated without a binding, so binding stays null there.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SimpleLoadingCardBinding;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class SimpleLoadingCardView extends LinearLayout {


    SimpleLoadingCardBinding binding;

    public SimpleLoadingCardView(Context context) {
        super(context);
        initView();
    }

    public SimpleLoadingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleLoadingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if(isInEditMode()){
            LayoutInflater.from(getContext()).inflate(R.layout.simple_loading_card_layout, this);
            return;
        }

        binding = SimpleLoadingCardBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * The setters need the binding, which exists only outside layout preview.
     */
    public void setCardModel(SimpleCardViewModel model) {
        binding.setViewModel(model);
    }

    public void setImage(Drawable drawable) {
        binding.image.setImageDrawable(drawable);
    }

    /**
     * The listener must be non-null; container clicks are forwarded to it with the clicked view.
     */
    public void setOnLinkPressedListener(final OnClickListener listener) {
        this.binding.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
