/*
 * Builds the bottom bar shown in article mode: a miniature of the article's first PDF page, a page
 * label and a TOC button. Setup runs from every constructor. It picks the document manager that
 * feeds the miniature from the current document's class, inflates the layout into this view and
 * styles it from the design parameters. manageCurrentArticle then updates the label and the
 * miniature for each article, and taps on the miniature or the button are forwarded to the
 * Listener given through setListener.
 */
package com.tornemex.adr.view.page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRDocumentManager;
import com.tornemex.adr.core.ADRPdfDocument;
import com.tornemex.adr.core.ADRRichDocument;
import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.article.ADRArticlePdfMiniature;

public class ArticlesBottomMenu extends ConstraintLayout {

    public interface Listener {
        void onArticlesBottomMenuShouldExitArticleMode();
        void onArticlesBottomMenuShouldShowToc();
    }

    /**
     * Called by the miniature and TOC button click handlers; set it through setListener before the
     * menu can be tapped.
     */
    private Listener listener;
    private ConstraintLayout backgroundPanel;
    private ADRArticlePdfMiniature pdfMiniature;
    private TextView pageNumberView;
    private Button tocButton;

    public ArticlesBottomMenu(Context context) {
        super(context);
        this.setupViews(context);
    }

    public ArticlesBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupViews(context);
    }

    public ArticlesBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupViews(context);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Region : Setup
    ///////////////////////////////////////////////////////////////////////////////////

    // Setup the view
    void setupViews(Context context) {
        // Get the class of the current document
        Class documentClass = ADRManager.Singleton.get().getDocument().getClass();
        // If the document is a rich document, use the class of its page document
        if (documentClass == ADRRichDocument.class) {
            // Set the class Name of the inner Document
            documentClass = ((ADRRichDocument)ADRManager.Singleton.get().getDocument()).getPageDocument().getClass();
        }

        // The class checks use ==, so only exact classes match. A rich document is judged by the
        // class of its page document, and anything other than ADRPdfDocument falls through to the
        // tile manager.
        ADRDocumentManager documentManager;
        // If document is Pdf just use PdfManager
        if (documentClass == ADRPdfDocument.class) {
            documentManager = PdfManager.Singleton.get();
        } else {
            // If the document is a ADRTileDocument
            // If it is not setup up and it is ADRTileDocument then we set it with the current Setup
            if (!ADRTileManager.Singleton.get().isSetup() && ADRManager.getTileDocument() != null) {
                // The tile manager is set up here on first use, only when it is not set up yet and
                // a tile document exists; otherwise the singleton is used as it is.
                ADRTileManager.Singleton.get().setup(ADRManager.getTileDocument(), true);
            }

            documentManager = ADRTileManager.Singleton.get();
        }

        // Get the layoutInflater inside the inflater
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's children to this view, so root is
        // this view and the lookups below search its subtree.
        View root = inflater.inflate(R.layout.adaptive_adr_article_bottom_menu, this, true);

        // Get the menu background
        this.backgroundPanel = root.findViewById(R.id.article_bottom_menu_background);

        // The miniature
        this.pdfMiniature = root.findViewById(R.id.article_pdf_miniature);
        // The text view displaying the current page
        this.pageNumberView = root.findViewById(R.id.article_page_number);
        // The bouton TOC
        this.tocButton = root.findViewById(R.id.article_toc_button);

        // Set the document manager
        this.pdfMiniature.setADRDocumentManager(documentManager);

        /* ********************************************* */
        // Region : Gesture
        /* ********************************************* */

        this.pdfMiniature.setOnClickListener(new OnClickListener() {
            // Both click handlers only forward to the listener; the menu itself changes no state
            // on a tap.
            @Override
            public void onClick(View v) {
                // Notify that we should leave the article mode
                listener.onArticlesBottomMenuShouldExitArticleMode();
            }
        });

        /* ********************************************* */
        // Region : Action Management
        /* ********************************************* */
        this.tocButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onArticlesBottomMenuShouldShowToc();
            }
        });


        /* ********************************************* */
        // Region : Format
        /* ********************************************* */

        // Get the design parameters
        ADRDesignParameter designParameters = ADRManager.Singleton.get().getDesignParameter();



        // Create the gradient for the background panel
        int colors[] = {
                Customizer.getArticleBottomMenuStartColor(designParameters),
                Customizer.getArticleBottomMenuEndColor(designParameters)
        };

        // Create the gradient drawable
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // No orientation is set, so the gradient runs in GradientDrawable's default top-to-bottom
        // direction, from the start color to the end color.
        gradient.setColors(colors);

        // Add the new gradiant to the panel
        this.backgroundPanel.setBackground(gradient);

        // Set the text color
        this.pageNumberView.setTextColor(Customizer.getArticleBottomMenuTextColor(designParameters));

        // Set the end drawable of the TOC button
        this.tocButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Customizer.getGlobalTocLargeDrawable(designParameters, this.getContext()), null);

        // Set the text
        boolean isTablet = this.getResources().getBoolean(R.bool.adaptive_adr_is_tablet);
        // Only tablets get the TOC label, the default text color and the drawable padding; on
        // phones the button keeps the layout's text and shows the end drawable set above.
        if (isTablet) {
            this.tocButton.setText(R.string.adaptive_adr_toc);
            this.tocButton.setTextColor(Customizer.getDefaultTextColor(designParameters));
            this.tocButton.setCompoundDrawablePadding((int)this.getResources().getDimension(R.dimen.adaptive_adr_button_drawable_pading));
        }

        this.tocButton.setBackgroundColor(Color.TRANSPARENT);
        // Set the background color
        this.tocButton.setBackground(Customizer.getButtonBackground(this.getContext().getApplicationContext()));

        this.pageNumberView.setTypeface(Customizer.getDefaultFont(designParameters));
        this.tocButton.setTypeface(Customizer.getDefaultFont(designParameters));

    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Region : Update content
    ///////////////////////////////////////////////////////////////////////////////////

    // Manage the article content
    public void manageCurrentArticle(ADRArticle article) {
        int pages[] = article.getPdfPageNumbers();
        // An article with no PDF pages returns here and leaves the previous label and miniature
        // unchanged.
        if (pages.length <= 0) return;

        // The first entry is the start and the last is the end. For example, {5, 6, 7} gives the
        // plural string with 5 and 7 and the miniature gets page 4, while {12} gives the
        // single-page string with 12 and the miniature gets 11.
        int startPage = pages[0];
        int endPage = startPage;

        // Set the page number
        if (pages.length > 1) {
            // Just add the different pages
            endPage = pages[pages.length-1];
            this.pageNumberView.setText(getResources().getString(R.string.adaptive_adr_article_bottom_menu_pages, startPage, endPage));
        } else {
            this.pageNumberView.setText(getResources().getString(R.string.adaptive_adr_article_bottom_menu_page, startPage));
        }

        // Update the PDF miniature
        this.pdfMiniature.setPage(startPage - 1);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // Region : Event handling
    ///////////////////////////////////////////////////////////////////////////////////

    // Set the listener
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
