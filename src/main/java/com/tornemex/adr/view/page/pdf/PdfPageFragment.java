/*
 * Shows one PDF page group on a zoomable canvas inside a pageable fragment. onCreateView inflates
 * the layout and finds the canvas. onViewCreated then applies the global setup parameters,
 * attaches the activity as a weakly held event listener, reads the page group from the arguments
 * and computes the zoom limits. onConfigurationChanged runs the same zoom computation again and
 * relays the canvas out. Every step after onCreateView uses the canvas field without a null check,
 * so the view must exist before any of them runs.
 */
package com.tornemex.adr.view.page.pdf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRSetupParameter;
import com.tornemex.adr.R;
import com.tornemex.adr.core.pdf.PdfManager;
import com.tornemex.adr.core.pdf.PdfPageGroup;
import com.tornemex.adr.core.pdf.PdfRenderer;
import com.tornemex.adr.utils.DisplayUtil;
import com.tornemex.adr.view.page.PageEventListener;
import com.tornemex.adr.view.widget.ADRAbstractPageableFragment;

import java.lang.ref.WeakReference;

public class PdfPageFragment extends ADRAbstractPageableFragment {

  /**
   * Key under which the arguments Bundle carries the serializable page group that onViewCreated
   * reads.
   */
  public static final String ARG_PDF_GROUP = "PdfGroup";

  /**
   * Assigned in onCreateView and used by every later lifecycle method without a null check.
   */
  @Nullable private PdfPageViewGroupCanvas canvas;

  /**
   * Group currently handed to the canvas. It stays null until the arguments supply one, and its
   * first page index drives the landscape zoom limits.
   */
  @Nullable private PdfPageGroup pageGroup;

  public PdfPageFragment() {}

  /**
   * Picks the canvas minimum scale and initial zoom factor from the reading mode, orientation and
   * device class. Example (tablet landscape): screen 1920x1080 and page ratio 0.75 give minRatio =
   * 1080 / 0.75 = 1440, so zoomFactor = (1920 * 0.9) / 1440 = 1.2.
   */
  private void updateZoomForConfiguration(Configuration confMan) {
    int currentMode = PdfManager.Singleton.get().getReadingMode();
    // Reading mode 2 is the book preview mode
    boolean isBookPreviewMode = currentMode == 2;
    boolean isPortrait = confMan.orientation == Configuration.ORIENTATION_PORTRAIT;
    boolean isTablet = getResources().getBoolean(R.bool.adaptive_adr_is_tablet);
    // Affect the initial scale factor
    float zoomFactor = 1F;

    float screenHeight = DisplayUtil.getScreenHeight(requireContext());
    float screenWidth = DisplayUtil.getScreenWidth(requireContext());

    if (isBookPreviewMode || isPortrait) {
      canvas.setMinimumScale(1);
    } else {
      // Landscape outside book preview: derive the zoom limits from the first page's ratio
      int pageIndex = 0;
      if (pageGroup != null) {
        pageIndex = pageGroup.mFirstPageIndex;
      }
      float minRatio = screenHeight / PdfRenderer.Singleton.get().getPageRatio(pageIndex);

      if (isTablet) {
        canvas.setMinimumScale(1F);
        zoomFactor = (screenWidth * 0.9F) / minRatio;
      } else {
        // Example (phone landscape): 1080 / 1920 = 0.5625, and with a page ratio of 0.75 the
        // minimum scale becomes 0.75.
        float screenRatio = Math.min(screenWidth, screenHeight) / Math.max(screenWidth, screenHeight);
        float pageRatio = PdfRenderer.Singleton.get().getPageRatio(pageIndex);
        canvas.setMinimumScale(screenRatio / pageRatio);
      }
    }
    // The zoom factor stays 1 in every case except the tablet landscape branch.
    canvas.setInitialZoomFactor(zoomFactor);
  }

  @Override
  public void manageGainingFocus() {}

  @Override
  public void manageLoosingFocus() {}

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The zoom limits are updated before the reposition request and the relayout, so both see the
    // new scale.
    updateZoomForConfiguration(newConfig);
    // Ask canvas to reposition (scroll) itself if necessary
    canvas.setNeedToRePositionIt();
    // To fit newer canvas size
    canvas.requestLayout();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root;

    root = inflater.inflate(R.layout.adaptive_adr_pdf_page_pager_viewholder, container, false);
    root.findViewById(R.id.canvas_holder).setAlpha(1F);
    canvas = root.findViewById(R.id.pdf_page_group);

    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ADRSetupParameter setupParam = ADRManager.Singleton.get().getSetupParameter();
    if (setupParam != null) {
      // When the setup parameters are null, these four canvas settings keep whatever values the
      // canvas already has.
      canvas.setMaxScale(setupParam.getMaxScale());
      canvas.setFullPageZoom(setupParam.isFullPageZoom());
      canvas.setUseZones(setupParam.getUseZones());
      canvas.setDetectDocumentLinksAllowed(setupParam.isDetectDocumentLinksAllowed());
    }
    canvas.setInteractive(true);
    PageEventListener listener;
    // Events are wired only when the host activity implements PageEventListener. Otherwise the
    // canvas gets no listener here.
    if (getActivity() instanceof PageEventListener) {
      listener = (PageEventListener) getActivity();
      // Hold the activity weakly so the canvas does not keep it alive
      canvas.setListener(new WeakPageEventListener(listener));
    }
    Bundle args = getArguments();

    if (args != null) {
      Object bundleArg = args.getSerializable(ARG_PDF_GROUP);
      if (bundleArg != null) {
        @Nullable PdfPageGroup newPageGr;
        // A serializable of another type falls back to an empty group built from (0, 0) instead of
        // failing the cast.
        newPageGr =
            args.getSerializable(ARG_PDF_GROUP) instanceof PdfPageGroup
                ? (PdfPageGroup) args.getSerializable(ARG_PDF_GROUP)
                : new PdfPageGroup(0, 0);

        // This is a reference comparison. Only a different group object marks the canvas not ready
        // and hands the new group over.
        if (newPageGr != pageGroup) {
          pageGroup = newPageGr;
          canvas.setPageReady(false);
          canvas.setPageGroup(pageGroup);
        }
      }
    }

    // Runs after pageGroup is assigned, so the landscape branch uses this group's first page
    // instead of index 0.
    updateZoomForConfiguration(getResources().getConfiguration());
  }

  /**
   * Forwards each canvas callback to the listener only while its referent is still reachable.
   * Calls made after it has been collected are dropped, and any exception the listener throws is
   * swallowed.
   */
  static final class WeakPageEventListener implements PageEventListener {

    private WeakReference<PageEventListener> listenerRef;

    WeakPageEventListener(@NonNull PageEventListener listener) {
      listenerRef = new WeakReference<>(listener);
    }

    private boolean isListenerAlive() {
      return listenerRef != null && listenerRef.get() != null;
    }

    private PageEventListener getListener() {
      return listenerRef.get();
    }

    @Override
    public void notifyRenderError(int errorId) {
      if (isListenerAlive()) {
        try {
          getListener().notifyRenderError(errorId);
        } catch (Exception ignore) {
          // Prevent application to crash.
        }
      }
    }

    @Override
    public void onLongPressNoZoneFound(boolean longPressEventIsFromOverView) {
      if (isListenerAlive()) {
        try {
          getListener().onLongPressNoZoneFound(longPressEventIsFromOverView);
        } catch (Exception ignore) {
          // Prevent application to crash.
        }
      }
    }

    @Override
    public void onSingleTap(float x, float y, int cellIndex) {
      if (isListenerAlive()) {
        try {
          getListener().onSingleTap(x, y, cellIndex);
        } catch (Exception ignore) {
          // Prevent application to crash.
        }
      }
    }

    @Override
    public void onZoomBack() {
      if (isListenerAlive()) {
        try {
          getListener().onZoomBack();
        } catch (Exception ignore) {
          // Prevent application to crash.
        }
      }
    }

    @Override
    public void onZoomChanged() {
      if (isListenerAlive()) {
        try {
          getListener().onZoomChanged();
        } catch (Exception ignore) {
          // Prevent application to crash.
        }
      }
    }
  }
}
