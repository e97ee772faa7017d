/*
 * Displays one PDF page thumbnail with its page number and bookmark icon, and observes the bound
 * page for changes. bindPage stops observing the previous page, registers a weak observer on the
 * new one and calls refreshThumb. refreshThumb either shows the cached thumbnail at once or runs a
 * loader on a single background thread, posting every view change to the main executor. update
 * reacts to bookmark, selection and thumbnail events from the bound page. A selected page is drawn
 * as a bordered layered drawable cropped to fit its thumb display type.
 */
package com.tornemex.adr.view.page.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.SelectionEvent;
import com.tornemex.adr.core.event.ThumbEvent;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.PageSinglePageViewListener;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PdfPageView extends RelativeLayout implements Observer {

  /**
   * One-based number (page index + 1) shown on screen and passed to the click listeners. It stays
   * 0 until a thumbnail has been shown.
   */
  int pageNumber;
  private int layoutRes = R.layout.adaptive_adr_pdf_page_view;
  // Loads thumbnails one at a time in the background
  private static final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
  // Main-thread executor used for UI updates
  private Executor uiExecutor;

  private TextView pageNumberView;
  private ImageView imageView;
  private ImageView bookmarkIcon;

  /**
   * Null until bindPage runs. refreshThumb and updateSelectionDisplay dereference it, so a page
   * must be bound before they are called.
   */
  private PdfPage page;
  /**
   * Kept so that the next bind removes exactly this registration from the old page.
   */
  private WeakObserver observer;
  /**
   * Set while a load is queued or running, and cleared on the main thread by either loader
   * callback.
   */
  private PageViewImageLoadingRunnable loadingRunnable = null;

  /**
   * Both tap handlers dereference this, so it must be set before the image can be tapped.
   */
  private PageSinglePageViewListener singlePageListener;

  public PdfPageView(Context context) {
    super(context);
    init(context);
  }

  /**
   * The custom layout replaces the default before init inflates it; the other constructors keep
   * the default layout.
   */
  public PdfPageView(Context context, int layoutId) {
    super(context);
    layoutRes = layoutId;
    init(context);
  }

  public PdfPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PdfPageView(Context context, AttributeSet attrs, int style) {
    super(context, attrs, style);
    init(context);
  }

  /**
   * With no cached thumbnail, cancels any running load and queues a new one whose callbacks update
   * the views on the main thread. With a cached thumbnail, fills the views synchronously.
   */
  private void refreshThumb() {
    // Check if the thumb exists
    if (page.getThumb() == null) {
      // Cancel the current loading process if still running
      if(loadingRunnable != null && loadingRunnable.isRunning()){
        // A failing cancel is ignored, and the reference is overwritten just below in either case.
        try {
          loadingRunnable.cancel();
          loadingRunnable = null;
        }catch(Exception ignored){
        }
      }
      // Instantiate the loading process
      loadingRunnable = new PageViewImageLoadingRunnable(
          new PageViewImageLoadingRunnable.Listener() {
            @Override
            public void onEnsureThumbIsLoading(ADRPage loadedPage) {
              // Hides the cell and its bookmark while the manager is asked to load the thumbnail.
              // A later ThumbEvent on the page brings update back to refreshThumb.
              uiExecutor.execute(
                  new Runnable() {
                    @Override
                    public void run() {
                      pageNumberView.setVisibility(INVISIBLE);
                      imageView.setVisibility(INVISIBLE);
                      // Setup bookmark
                      setBookmarkIndicator(PdfPageView.this, false);
                      loadingRunnable = null;
                    }
                  });
              // Process the loading of the image uri !
              PdfManager.Singleton.get().ensureLoadingThumb(loadedPage.getPageIndex());
            }

            @Override
            public void onImageLoaded(ADRPage loadedPage, Bitmap img) {
              uiExecutor.execute(
                  new Runnable() {
                    @Override
                    public void run() {
                      if (loadedPage != page) {
                        return;
                      }
                      // Example: page index 0 is shown and stored as page 1.
                      int pNum = (page.getPageIndex() + 1);
                      pageNumberView.setText(
                          getResources()
                              .getString(R.string.adaptive_adr_page_view_page_number_format, pNum));
                      pageNumber = pNum;

                      imageView.setImageBitmap(img);
                      // Drops the placeholder minimum width set by bindPage now that a real bitmap
                      // is shown.
                      resetDefaultImageWidth();
                      // Reapplies the selection border, because setImageBitmap just replaced any
                      // layered drawable.
                      updateSelectionDisplay(page.isSelected());

                      pageNumberView.setVisibility(VISIBLE);
                      imageView.setVisibility(VISIBLE);

                      // Setup bookmark
                      setBookmarkIndicator(PdfPageView.this, page.isBookmarked());

                      // Clear the loading runnable instance
                      loadingRunnable = null;
                    }
                  });
            }
          }, page);
      // Launch the loading process
      loadExecutor.execute(loadingRunnable);
    } else {
      // Thumbnail already exists

      // Show page number
      int pNum = (page.getPageIndex() + 1);
      pageNumberView.setText(
          getResources().getString(R.string.adaptive_adr_page_view_page_number_format, pNum));
      pageNumber = pNum;
      imageView.setImageBitmap(page.getThumb());
      resetDefaultImageWidth();

      updateSelectionDisplay(page.isSelected());

      pageNumberView.setVisibility(VISIBLE);
      imageView.setVisibility(VISIBLE);
      // Same visibility rule as setBookmarkIndicator, called directly here because the code runs
      // on the caller's thread.
      setBookmarkVisible(page.isBookmarked());
    }
  }

  private void init(Context context) {
    // Inflation reads layoutRes, so the two-argument constructor must assign it before calling
    // init.
    View.inflate(context, layoutRes, this);

    imageView = this.findViewById(R.id.pdf_page_image);
    pageNumberView = this.findViewById(R.id.pdf_page_number);
    bookmarkIcon = this.findViewById(R.id.pdf_page_bookmark_icon);

    ADRDesignParameter designParams = ADRManager.Singleton.get().getDesignParameter();
    bookmarkIcon.setImageDrawable(Customizer.getGlobalBookmarkOnDrawable(designParams, context));
    pageNumberView.setTextColor(Customizer.getDefaultTextColor(designParams));
    pageNumberView.setTypeface(Customizer.getBoldFont(designParams));

    imageView.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View view) {
            // Passes the one-based pageNumber, which is 0 if no thumbnail has been displayed yet.
            singlePageListener.onPageClick(pageNumber);
          }
        });
    imageView.setOnLongClickListener(
        new OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            singlePageListener.onPageLongPressed(pageNumber);
            return true;
          }
        });

    // Main-thread executor that every loader callback posts its view changes to.
    uiExecutor = ContextCompat.getMainExecutor(context);
  }

  private void setBookmarkVisible(boolean visible) {
    bookmarkIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Static form used from the loader's anonymous runnable: visible when bookmarked, invisible
   * otherwise.
   */
  static void setBookmarkIndicator(@NonNull PdfPageView view, boolean bookmarked) {
    view.bookmarkIcon.setVisibility(bookmarked ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * When selected, wraps the thumbnail in a stroked rectangle and crops it per display type. When
   * not selected, restores the plain thumbnail. Both paths end by resetting the width and
   * background.
   */
  private void updateSelectionDisplay(boolean asSelected) {
    if (asSelected) {
      // Check if imageview is not empty
      if (imageView == null || imageView.getDrawable() == null) {
        return;
      }

      PdfManager.ThumbDisplayType displayType =
          PdfManager.Singleton.get().getThumbDisplayTypeForThumbAtIndex(page.getPageIndex());

      // get border params
      int border = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_pdf_cell_border_corner);
      int color = Customizer.getThirdColor(ADRManager.Singleton.get().getDesignParameter());

      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      shape.setStroke(border, color);

      // If the thumbnail is gone, a reload starts instead, and its completion calls this method
      // again with the current selection.
      if (page.getThumb() == null) {
        refreshThumb();
        return;
      }

      // Get current bitmap from full imageview. Note that thumbnail could be cut in half depending
      // on displayType.
      Bitmap thumb = page.getThumb();

      // Add white background to hide border
      Bitmap backgroundImage =
          Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(backgroundImage);
      canvas.drawColor(Color.WHITE);
      canvas.drawBitmap(thumb, 0, 0, null);

      // Example with border 4 on a 200x300 thumbnail: SINGLE crops (4, 4, 192, 292), LEFT crops
      // (4, 4, 196, 292) and RIGHT crops (0, 4, 196, 292).
      Bitmap resultBitmap = null;
      switch (displayType) {
        case SINGLE:
          // Hide border in image
          resultBitmap =
              Bitmap.createBitmap(
                  backgroundImage,
                  border,
                  border,
                  backgroundImage.getWidth() - 2 * border,
                  backgroundImage.getHeight() - 2 * border);
          break;
        case LEFT:
          // Hide border and right page in image
          resultBitmap =
              Bitmap.createBitmap(
                  backgroundImage,
                  border,
                  border,
                  backgroundImage.getWidth() - border,
                  backgroundImage.getHeight() - 2 * border);
          break;
        case RIGHT:
          // Hide border and left page in image
          resultBitmap =
              Bitmap.createBitmap(
                  backgroundImage,
                  0,
                  border,
                  backgroundImage.getWidth() - border,
                  backgroundImage.getHeight() - 2 * border);
          break;
      }

      // Set bitmap + border shape
      Drawable[] layers = {shape, new BitmapDrawable(getResources(), resultBitmap)};
      LayerDrawable layerDrawable = new LayerDrawable(layers);

      // Add padding to the bitmap
      switch (displayType) {
        // Each inset mirrors the crop: the bitmap is pulled in only on the sides where the border
        // was cut away, so the stroke shows there.
        case SINGLE:
          layerDrawable.setLayerInset(1, border, border, border, border);
          break;
        case LEFT:
          layerDrawable.setLayerInset(1, border, border, 0, border);
          break;
        case RIGHT:
          layerDrawable.setLayerInset(1, 0, border, border, border);
          break;
      }

      // Change image to set Highlight shape
      imageView.setImageDrawable(layerDrawable);
    } else {
      // Get current bitmap and restore original
      Bitmap bitmap = page.getThumb();
      if (bitmap == null) {
        return;
      }
      imageView.setImageBitmap(bitmap);
    }

    // Reached after either branch unless an early return was taken.
    resetDefaultImageWidth();
  }

  // Binds the view to the given page; the minimum width keeps the cell sized until the
  // thumbnail is displayed.
  void bindPage(PdfPage page, int thumbWidthIfNeeded) {

    // Use this to set the default effective width.
    imageView.setMinimumWidth(thumbWidthIfNeeded);

    // Cancel the current loading process if still running
    if (loadingRunnable != null && loadingRunnable.isRunning()) {
      try {
        loadingRunnable.cancel();
        loadingRunnable = null;
      } catch (Exception ignored) {
      }
    }

    // Free the current page
    if (this.page != null && observer != null) {
      // Detaches from the old page so its events stop reaching this view.
      this.page.deleteObserver(observer);
    }
    // New page reference
    this.page = page;
    // Rebind the observer to the new page
    this.observer = new WeakObserver(this, page);
    // Rebind the observer
    this.page.addObserver(observer);
    // Starts the display of the new page, which may involve a background load.
    refreshThumb();
  }

  /**
   * Clears the placeholder width from bindPage and paints a white background behind the image.
   */
  public void resetDefaultImageWidth() {
    imageView.setMinimumWidth(0);
    imageView.setBackgroundColor(Color.WHITE);
  }

  public void setSinglePageListener(PageSinglePageViewListener pl) {
    singlePageListener = pl;
  }

  public void setTextColor(int color) {
    pageNumberView.setTextColor(color);
  }

  @Override
  public void update(Observable observable, Object event) {

    // Ignores notifications from any observable other than the currently bound page.
    if (observable instanceof PdfPage && observable.equals(page)) {

      if (event instanceof BookmarkEvent) {
        setBookmarkVisible(page.isBookmarked());

      } else if (event instanceof SelectionEvent) {
        updateSelectionDisplay(page.isSelected());

      } else if (event instanceof ThumbEvent) {
        // A thumbnail change re-runs the cached-or-load decision.
        refreshThumb();
      }
    }
  }
}
