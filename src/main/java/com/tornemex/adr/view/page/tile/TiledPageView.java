/*
 * Shows one page of the tiled reader as a page image, a page-number label, a bookmark icon and a
 * selection overlay, which is a bitmap of border lines laid over the image. bindPage switches the
 * view to a new ADRTilePage and re-registers a WeakObserver with the ADRTileManager singleton. It
 * then either shows the page's cached thumb at once or queues a PageViewImageLoadingRunnable on a
 * single background thread. showBitmap fills the image and brings the overlay and bookmark icon in
 * line with the page. Bookmark and selection events arrive through update, and thumbnail results
 * through onBitmapReady, which acts only while the result's page is still the bound one.
 */
package com.tornemex.adr.view.page.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRPage;
import com.tornemex.adr.core.event.BookmarkEvent;
import com.tornemex.adr.core.event.SelectionEvent;
import com.tornemex.adr.core.tile.ADRThumbRunnable;
import com.tornemex.adr.core.tile.ADRTileManager;
import com.tornemex.adr.core.tile.ADRTilePage;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.WeakObserver;
import com.tornemex.adr.view.page.PageSinglePageViewListener;
import com.tornemex.adr.view.page.PageViewImageLoadingRunnable;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View surface for the tiled machinery
 */
public class TiledPageView extends RelativeLayout implements Observer, ADRThumbRunnable.Listener {

	ImageView pageImage;
	private ImageView overlayImage;
	private ImageView bookmarkIcon;
	private TextView pageNumberView;
	private PageSinglePageViewListener pageListener;

	private WeakObserver observer;

	/**
	 * True once showBitmap has run for the bound page and reset to false by bindPage when no thumb
	 * is cached. updateSelectionOverlay draws a border only while it is true.
	 */
	private boolean hasBitmap = false;

	private final int layoutId = R.layout.adaptive_adr_tile_page_view;

	private Paint paint;
	ADRTilePage page;
	/**
	 * Page number passed to the click and long-press listeners, and read by TiledPageViewGroup
	 * when it hides trailing views. It is set by showBitmap and loadThumbnail.
	 */
	int currentPageNumber;

	/**
	 * One thread shared by all views, so image loads run one after another and never overlap.
	 */
	private static final ExecutorService renderExecutor = Executors.newSingleThreadExecutor();// used to process rendering (PDF) in background.
	/**
	 * Latest load task. It is set to null when it delivers its bitmap or when a running task is
	 * cancelled.
	 */
	PageViewImageLoadingRunnable imageLoadingRunnable = null; // used to run cancellable image loading task.

	private boolean bookmarked = false;

	public TiledPageView(Context context) {
		super(context);
		initView(context);
	}

	public TiledPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TiledPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The icon appears only when the page is bookmarked and its image is visible, so a page that
	 * is still loading never shows a bookmark over a blank area.
	 */
	final void updateBookmarkVisibility() {
		bookmarkIcon.setVisibility(bookmarked && pageImage.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	private void initView(Context context) {
		inflate(context, layoutId, this);
		pageImage = this.findViewById(R.id.pdf_page_image);
		overlayImage = this.findViewById(R.id.pdf_page_overlay);
		pageNumberView = this.findViewById(R.id.pdf_page_number);

		bookmarkIcon = this.findViewById(R.id.pdf_page_bookmark_icon);

		paint = new Paint();
		// This one Paint is reused for every selection border. updateSelectionOverlay sets its
		// color and stroke width each time it draws.
		paint.setAntiAlias(false);

		ADRDesignParameter parameter = ADRManager.Singleton.get().getDesignParameter();
		bookmarkIcon.setImageDrawable(Customizer.getGlobalBookmarkOnDrawable(parameter, getContext()));
		bookmarkIcon.setVisibility(View.GONE);

		pageNumberView.setTextColor(Customizer.getDefaultTextColor(parameter));
		pageNumberView.setTypeface(Customizer.getBoldFont(parameter));

		// setSinglePageListener must be called before the first tap, because pageListener is used
		// here without a null check.
		pageImage.setOnClickListener(v -> pageListener.onPageClick(currentPageNumber));

		pageImage.setOnLongClickListener(v -> {
			pageListener.onPageLongPressed(currentPageNumber);
			// Returning true consumes the long press, so Android does not also deliver a click.
			return true;
		});

		// Runs tasks on the context's main thread. loadThumbnail uses it to touch views from
		// whatever thread calls it.
		MainExecutor = ContextCompat.getMainExecutor(context);
	}

	private void showBitmap(Bitmap b) {
		hasBitmap = true;
		int index = page.getPageNumber();
		pageNumberView.setText(getResources().getString(R.string.adaptive_adr_page_view_page_number_format, index));
		currentPageNumber = index;
		pageImage.setImageBitmap(b);
		pageImage.setVisibility(View.VISIBLE);
		// hasBitmap is set first, so the overlay can be drawn in this same call.
		updateSelectionOverlay(page.isSelected());
		bookmarked = page.isBookmarked();
		updateBookmarkVisibility();
	}

	private void updateSelectionOverlay(boolean selected) {
		// Returns early when the overlay already matches: selected and VISIBLE, or not selected
		// and INVISIBLE.
		if (selected && overlayImage.getVisibility() == View.VISIBLE || !selected && overlayImage.getVisibility() == View.INVISIBLE) {
			return;
		}
		if (selected && hasBitmap) {
			if (pageImage == null || pageImage.getDrawable() == null) {
				return;
			}
			int pageIndex = page.getPageIndex();
			int border;
			// In reading mode 2 pages pair into spreads. Index 0 stands alone, and the last index
			// stands alone only when the count is even. With a count of 6, index 5 gets
			// BORDER_NONE. With a count of 7, index 6 is paired because 7 is odd.
			if (ADRTileManager.Singleton.get().getReadingMode() == 2
					&& pageIndex != 0 && (ADRTileManager.Singleton.get().getPageCount() % 2 != 0 || pageIndex != ADRTileManager.Singleton.get().getPageCount() - 1)) {
				// Within a spread the odd index sits on the left in left-to-right order (indexes 1
				// and 2 pair up). An even index therefore draws only its right edge, which leaves
				// the shared inner edge open. Right-to-left swaps the sides.
				if (pageIndex % 2 == 0) {
					if (!ADRManager.Singleton.get().isRightToLeft()) {
						border = BORDER_RIGHT;
					} else {
						border = BORDER_LEFT;
					}
				} else {
					if (ADRManager.Singleton.get().isRightToLeft()) {
						border = BORDER_RIGHT;
					} else {
						border = BORDER_LEFT;
					}
				}
			} else {
				border = BORDER_NONE;
			}
			// cornerSize is used as the stroke width. Lines are offset by half of it so the stroke
			// stays inside the bitmap: with 4, the top line sits at y=2 and covers rows 0 to 4.
			int cornerSize = getResources().getDimensionPixelSize(R.dimen.adaptive_adr_pdf_cell_border_corner);
			int color = Customizer.getThirdColor(ADRManager.Singleton.get().getDesignParameter());
			paint.setColor(color);
			paint.setStrokeWidth(cornerSize);

			final int heightOverlay = pageImage.getMeasuredHeight();
			// Before the image is measured its height is 0, and Bitmap.createBitmap rejects a zero
			// size. The overlay is left unchanged, so a later selection event tries again.
			if (heightOverlay == 0) {
				return;
			}
			final int widthOverlay = pageImage.getMeasuredWidth();
			Bitmap b = Bitmap.createBitmap(widthOverlay, heightOverlay, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.drawColor(0x00000000); // transparent

			Rect rect = new Rect(0, 0, widthOverlay, heightOverlay);
			Paint paint = this.paint;
			c.drawLine(rect.left, rect.top + cornerSize / 2, rect.right + cornerSize / 2, rect.top + cornerSize / 2, paint);
			c.drawLine(rect.left - cornerSize, rect.bottom - cornerSize / 2, rect.right + cornerSize / 2, rect.bottom - cornerSize / 2, paint);
			if (border == BORDER_NONE || border == BORDER_LEFT) {
				c.drawLine(rect.left + cornerSize / 2, rect.top, rect.left + cornerSize / 2, rect.bottom, paint);
			}
			if (border == BORDER_NONE || border == BORDER_RIGHT) {
				c.drawLine(rect.right - cornerSize / 2, rect.top, rect.right - cornerSize / 2, rect.bottom, paint);
			}

			BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
			overlayImage.setImageDrawable(drawable);
			overlayImage.setVisibility(View.VISIBLE);
		} else {
			overlayImage.setImageBitmap(null);
			overlayImage.setVisibility(View.GONE);
		}
	}

	Executor MainExecutor;

	void bindPage(final ADRTilePage page) {
		// Rebinding the same page index does nothing, so a repeated bind neither blanks the image
		// nor restarts its load. Only the index is compared, not the page object.
		if (this.page != null && page.getPageIndex() == this.page.getPageIndex()) {
			return; // already showing this page
		}
		this.page = page;
		bookmarked = page.isBookmarked();
		pageImage.setImageBitmap(null);
		pageImage.setVisibility(View.INVISIBLE);

		// A load still running for the previous page is cancelled, and any exception from the
		// cancel is ignored.
		if (imageLoadingRunnable != null) {
			if (imageLoadingRunnable.isRunning()) {
				try {
					imageLoadingRunnable.cancel();
					imageLoadingRunnable = null;
				} catch (Exception e) {
					// nothing to do
				}
			}
		}
		// The old observer is removed before the new one is added, so each bind leaves this view
		// with one registration on the manager.
		if (this.page != null) {
			if (observer != null) {
				ADRTileManager.Singleton.get().deleteObserver(observer);
			}
		}
		observer = new WeakObserver(this, ADRTileManager.Singleton.get());
		ADRTileManager.Singleton.get().addObserver(observer);
		// A cached thumb is shown at once. Otherwise the view is blanked and the page image is
		// loaded in the background.
		if (this.page.getThumb() != null) {
			showBitmap(this.page.getThumb());
		} else {
			pageImage.setVisibility(View.INVISIBLE);
			overlayImage.setVisibility(View.INVISIBLE);
			updateBookmarkVisibility();
			hasBitmap = false;
			// While the image loads, its minimum width is cleared and its background is white.
			resetDefaultImageWidth();

			if (imageLoadingRunnable != null) {
				if (imageLoadingRunnable.isRunning()) {
					try {
						imageLoadingRunnable.cancel();
						imageLoadingRunnable = null;
					} catch (Exception e) {
						// nothing to do
					}
				}
			}

			// Start loading the image of the current page
			imageLoadingRunnable = new PageViewImageLoadingRunnable(bitmap -> {
				// The result is dropped if another page was bound meanwhile. For example, bind A,
				// then bind B before A's load ends: when A's bitmap arrives, this.page is B, so it
				// is ignored.
				imageLoadingRunnable = null;
				if (this.page == page) {
					showBitmap(bitmap);
				}
			}, this.page);
			renderExecutor.execute(imageLoadingRunnable);
		}
	}

	/**
	 * Requests a thumb as tall as the image's measured height. The view is passed as the listener,
	 * so the result comes back through onBitmapReady.
	 */
	static void loadThumbnail(TiledPageView view, ADRPage page) {
		// The measured height is meaningful only after a layout pass.
		if (view.pageImage.isLaidOut()) {
			// optimize for already measured view:
			int h = view.pageImage.getMeasuredHeight();
			ADRTileManager.Singleton.get().enqueuePageThumbRequest((ADRTilePage) page, h, view);
		} else {
			// postpone to the time the layout is complete
			view.pageImage.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
				int h = view.pageImage.getMeasuredHeight();
				ADRTileManager.Singleton.get().enqueuePageThumbRequest((ADRTilePage) page, h, view);
			});
			// trigger a layout pass
			view.MainExecutor.execute(() -> view.pageImage.requestLayout());
		}
		// The label and click number are set on the main thread before any bitmap arrives.
		view.MainExecutor.execute(() -> {
			view.pageNumberView.setText(view.getResources().getString(R.string.adaptive_adr_page_view_page_number_format, page.getPageNumber()));
			view.currentPageNumber = page.getPageNumber();
		});
	}

	@Override
	public void onBitmapReady(ADRTilePage page, Bitmap bitmap) {
		// Identity check: a thumb for a page that is no longer bound is ignored.
		if (page == this.page) {
			showBitmap(bitmap);
		}
	}

	/**
	 * Resets the default image's minimum width and background.
	 */
	public void resetDefaultImageWidth() {
		pageImage.setMinimumWidth(0);
		pageImage.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Sets listener for the single page view.
	 * @param pageListener instance of {@link PageSinglePageViewListener}.
	 */
	public void setSinglePageListener(PageSinglePageViewListener pageListener) {
		this.pageListener = pageListener;
	}

	/** allows to change the dynamic text color for the page view. */
	public void setTextColor(int color) {
		pageNumberView.setTextColor(color);
	}

	@Override
	public void update(Observable observable, Object o) {
		// Only ADRTileManager events are handled. page is always set before bindPage registers the
		// observer, so it is bound whenever an event can arrive.
		if (observable instanceof ADRTileManager) {
			if (o instanceof BookmarkEvent) {
				bookmarked = page.isBookmarked();
				updateBookmarkVisibility();
			} else if (o instanceof SelectionEvent) {
				updateSelectionOverlay(page.isSelected());
			}
		}
	}

	/**
	 * Border modes for the selection overlay. Top and bottom lines are always drawn; NONE adds
	 * both side lines, LEFT only the left one and RIGHT only the right one.
	 */
	final static int BORDER_NONE = 0;
	final static int BORDER_LEFT = 1;
	final static int BORDER_RIGHT = 2;
}
