/*
 * Feeds the PDF manager's page groups into a RecyclerView as thumbnail cells. onCreateViewHolder
 * inflates the configured item layout and makes this adapter each holder's listener.
 * onBindViewHolder hands each holder its group along with the bookmark, animation and width
 * settings. Page clicks and long presses come back from the holders and are relayed to a listener
 * set through setOnPageClickListener, which must be set before any cell is tapped.
 */
package com.tornemex.adr.view.page.pdf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.view.page.PageSinglePageViewListener;

import java.util.List;

public class PdfPageThumbAdapter extends RecyclerView.Adapter<PdfPageGroupViewHolder>
    implements PageSinglePageViewListener {

  /**
   * Numeric view types: getItemViewType returns these values and onCreateViewHolder compares
   * against them.
   */
  public enum CellType {
    FitWidth(0),
    Span(1);

    final int value;

    CellType(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  /**
   * The list is held as passed, so its size at any moment decides getItemCount.
   */
  @NonNull private final List<PdfPageGroup> bookGroups;

  private final int itemLayoutRes;

  private final boolean showBookmarks;

  /**
   * Never changed in this class, so every bind passes animate as true.
   */
  private boolean animate = true;
  private boolean tocStyle = false;
  private int thumbWidth;

  private PageSinglePageViewListener pageClickListener;

  PdfPageThumbAdapter(
      @NonNull List<PdfPageGroup> bookGroups,
      int itemLayoutRes,
      boolean showBookmarks,
      boolean tocStyle,
      int thumbWidth) {

    this.bookGroups = bookGroups;

    this.itemLayoutRes = itemLayoutRes;
    this.showBookmarks = showBookmarks;

    this.tocStyle = tocStyle;
    this.thumbWidth = thumbWidth;
  }

  public static PdfPageThumbAdapter createAdapter(
      @NonNull PdfManager manager, int layoutres, boolean showBookmarks, boolean tocStyle, int thumbWidth) {
    return new PdfPageThumbAdapter(manager.getBookGroups(), layoutres, showBookmarks, tocStyle, thumbWidth);
  }

  @Override
  public int getItemCount() {
    return bookGroups != null ? bookGroups.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // The last position gets FitWidth and all others get Span. With 5 groups, position 4 returns 0
    // and positions 0 to 3 return 1; a single group is FitWidth.
    return position == getItemCount() - 1 ? CellType.FitWidth.getValue() : CellType.Span.getValue();
  }

  @Override
  public void onBindViewHolder(@NonNull PdfPageGroupViewHolder cellHolder, int groupIndex) {

    PdfPageGroup bookGroup = bookGroups.get(groupIndex);
    // TOC-style cells repaint their group background from the design parameters on every bind.
    if(tocStyle) {
      int gridWidth = ADRManager.Singleton.get().getSetupParameter().getApplication().getResources().getInteger(R.integer.adaptive_adr_pdf_reader_grid_length);
      int backgroundColor = Customizer.getTocBackgroundColor(ADRManager.Singleton.get().getDesignParameter());
      cellHolder.pageViewGroup.setBackgroundColor(backgroundColor);
    }

    // The adapter position doubles as the group index the holder reports.
    cellHolder.bind(bookGroup, showBookmarks, animate, groupIndex, thumbWidth);
  }

  @NonNull
  @Override
  public PdfPageGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View cellView =
        LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);

    PdfPageGroupViewHolder cellHolder;

    if (viewType == CellType.FitWidth.getValue()) {
      cellHolder =
          new PdfPageGroupViewHolder(cellView, false); // TODO: Why not use always the same ?
    } else {
      cellHolder = new PdfPageGroupViewHolder(cellView, false);
    }

    // The tag gives the item view a reference back to its holder.
    cellHolder.itemView.setTag(cellHolder);
    cellHolder.listener = this;
    return cellHolder;
  }

  /**
   * Relays holder clicks outward, which needs setOnPageClickListener to have been called first.
   */
  @Override
  public void onPageClick(int pageIndex) {
    pageClickListener.onPageClick(pageIndex);
  }

  @Override
  public void onPageLongPressed(int pageIndex) {
    pageClickListener.onPageLongPressed(pageIndex);
  }

  @Override
  public void setOnPageClickListener(PageSinglePageViewListener listener) {
    pageClickListener = listener;
  }
}
