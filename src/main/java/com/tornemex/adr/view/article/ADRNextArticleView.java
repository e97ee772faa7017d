/*
 * Shows the next article to read: an optional illustration, its title and abstract, and a "next"
 * label with an arrow, all inflated from a layout into this ConstraintLayout. init styles the
 * fixed parts from the design parameter and then calls applyTemplate, which colours the
 * background, texts and border from the current colour template. setArticle fills in the content,
 * and clicks anywhere on the view go to the listener set through setOnNextArticleClickListener.
 */
package com.tornemex.adr.view.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.preference.ADRColorTemplate;
import com.tornemex.adr.core.preference.ADRPreferencesManager;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.DisplayUtil;

/**
 * This class is the instance of the view showing the infos about the
 * next article to read.
 */
public class ADRNextArticleView extends ConstraintLayout {

    /**
     * The view first initialized.
     */
    private View rootView;

    /**
     * The listener on the click on the view
     */
    private ADRNextArticleViewOnClickListener clickListener;

    /**
     * The subviews
     */
    private ImageView illusView;
    private TextView titleView;
    private TextView abstractView;
    private View borderView;

    /**
     * Listener to get the click on the view.
     */
    public interface ADRNextArticleViewOnClickListener
    {
        /**
         * OnClick event on this view.
         */
        void onNextArticleViewClick();
    }

    public ADRNextArticleView(Context context) {
        super(context);
        init(context);
    }

    public  ADRNextArticleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ADRNextArticleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Create the view and add to the present view.
     */
    private void init(Context c) {

        // Because this view is passed as the root, inflate attaches the layout's children to it
        // and returns this view, so rootView and this are the same object.
        rootView = View.inflate(c, R.layout.adaptive_adr_article_next_article, this);

        // In the layout editor it shows a red block and returns before the singleton lookups
        // below, which need the running library.
        if (isInEditMode()) {
            rootView.setBackgroundColor(Color.RED);
            return;
        }

        // click on the view
        rootView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that comes before a listener is set is ignored.
                    if (ADRNextArticleView.this.clickListener != null)
                    {
                        clickListener.onNextArticleViewClick();
                    }
                }
            }

        );

        // These ids must exist in the inflated layout, or the calls below fail on a null view.
        this.illusView = (ImageView) rootView.findViewById(R.id.next_illus_view);
        ImageView arrowView = rootView.findViewById(R.id.next_arrow);
        this.titleView = rootView.findViewById(R.id.next_title_textview);
        this.abstractView = rootView.findViewById(R.id.next_abstract_textview);
        TextView nextView = rootView.findViewById(R.id.next_article_next);
        View topStrutView = rootView.findViewById(R.id.next_strut);
        this.borderView = rootView.findViewById(R.id.next_border);

        // Anchors the view's start, end and bottom to this layout's own edges through a cloned
        // constraint set.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(this);
        cs.connect(rootView.getId(), ConstraintSet.START, this.getId(), ConstraintSet.START);
        cs.connect(rootView.getId(), ConstraintSet.END, this.getId(), ConstraintSet.END);
        cs.connect(rootView.getId(), ConstraintSet.BOTTOM, this.getId(), ConstraintSet.BOTTOM);
        cs.applyTo(this);

        // The same call-to-action colour is used for the strut above and for the "next" label.
        ADRDesignParameter parameter = ADRManager.Singleton.get().getDesignParameter();
        topStrutView.setBackgroundColor(Customizer.getArticleNextCTAColor(parameter));
        nextView.setTextColor(Customizer.getArticleNextCTAColor(parameter));
        arrowView.setImageDrawable(Customizer.getArticleNextArrowDrawable(parameter, getContext()));
        // For right-to-left documents, a rotation of 180 degrees around the Y axis mirrors the
        // arrow.
        arrowView.setRotationY(this.isRtl() ? 180 : 0);

        nextView.setTypeface(Customizer.getMediumFont(parameter));

        this.titleView.setTypeface(Customizer.getBlackFont(parameter));
        this.abstractView.setTypeface(Customizer.getDefaultFont(parameter));


        applyTemplate();
    }

    /**
     * Package-private and separate from init, so the colours can be applied again when the
     * template changes.
     */
    void applyTemplate()
    {
        ADRColorTemplate template = ADRPreferencesManager.Singleton.get().getCurrentTemplate();
        // Blends the template background with white at a ratio of 0.5, so the background is a
        // lighter tint than the article page.
        int colorBckgrnd = DisplayUtil.mixColors(template.getBackgroundColor(), Color.WHITE, 0.5f);
        rootView.setBackgroundColor(colorBckgrnd);
        this.titleView.setTextColor(template.getTextColor());
        this.abstractView.setTextColor(template.getTextColor());
        this.borderView.setBackgroundColor(template.getTextColor());
    }

    /**
     * Takes its direction from the current article document, not from the view's layout direction,
     * and returns false when there is no document.
     */
    public boolean isRtl()
    {
        final ADRDocument document = ADRManager.getArticleDocument();
        if (document != null)
        {
            return document.isRightToLeft();
        }
        return false;
    }

    /**
     * Set the value of the next article part.
     * @param article - The next article
     *
     */
    void setArticle(final ADRArticle article) {

        // Title and abstract are set first, so they still show when no document is available and
        // the method returns early.
        this.titleView.setText(article.getTitle());
        this.abstractView.setText(article.getAbstract());
        final  ADRDocument document = ADRManager.getArticleDocument();
        if (document == null)
        {
            this.illusView.setVisibility(GONE);
            return;
        }
        // Get illustration
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The relative path is joined directly onto the folder path, with no separator added, and
        // decoded with default options.
        Bitmap bitmap = BitmapFactory.decodeFile(document.getFolderPath() + article.getMainIllustrationRelativePath(), options);
        // A null result, from a missing or undecodable file, hides the image instead of keeping an
        // old one.
        if (bitmap != null) {
            illusView.setImageBitmap(bitmap);
            illusView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.illusView.setVisibility(GONE);
        }
    }

    // -------------------------------------------
    // Click
    // -------------------------------------------

    void setOnNextArticleClickListener(ADRNextArticleViewOnClickListener listener)
    {
        // Replaces any previous listener; passing null turns off click forwarding.
        this.clickListener = listener;
    }
}
