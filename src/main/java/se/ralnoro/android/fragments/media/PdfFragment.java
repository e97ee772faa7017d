/*
 * Opens a downloaded PDF item with the Radaee reader, showing its pages in a PDFReader with a
 * thumbnail strip kept in step. onViewCreated initialises the library and opens the document,
 * retrying without the password when the first attempt returns -1. It then wires reader and
 * thumbnails together and sends an "opened" analytics event. A failed open shows a dialog whose OK
 * deletes the item's files. Single taps show or hide the thumbnails together with the action bar
 * and navigation mode. onResume and onPause arm and cancel a one-minute timer that sends a "reads"
 * event, and closeDocument releases reader, thumbnails and document.
 */
package se.ralnoro.android.fragments.media;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GestureDetectorCompat;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFReader;
import com.radaee.util.PDFThumbView;
import com.radaee.view.PDFVPage;
import com.radaee.view.PDFViewThumb;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.activities.Main;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.DmController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.dm.DmItemModel;

public class PdfFragment extends BaseFragment implements PDFReader.PDFReaderListener, PDFViewThumb.PDFThumbListener {

    private final String tag = "PdfFragment";
    private DmItemModel item;
    private PDFReader pdfView;
    private PDFThumbView thumbs;
    private Document document;
    /**
     * Receives the events that the detector built in onViewCreated gets from the reader's touch
     * listener.
     */
    private PdfGestureListener gestureListener = new PdfGestureListener();
    private GestureDetectorCompat gestureDetector;
    /**
     * Posts the reads event later; bound to the looper of the thread that constructs the fragment.
     */
    private final Handler idleHandler = new Handler();
    private Runnable idleRunnable;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; the item
     * still arrives only through newInstance.
     */
    public PdfFragment() {}
    public static PdfFragment newInstance(DmItemModel item) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs the arguments set by newInstance; without them this line throws.
        item = (DmItemModel) args.getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_pdf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Library-wide settings applied every time a view is created, before any document is
        // opened.
        Global.Init(getActivity());
        Global.dark_mode = false;
        Global.zoomLevel = 5;
        // An existing document is reused. onDestroyView() closes it and clears the field, so a new view after
        // that gets a fresh one.
        if (document == null)
            document = new Document();
        gestureDetector = new GestureDetectorCompat(getActivity(), gestureListener);
        // Built before onResume so that onScreenReady has a runnable to post. The label joins
        // title and type, for example "Daily" and "pdf" give "Daily (pdf)".
        idleRunnable = new Runnable() {
            @Override
            public void run() {
                String label = item.getTitle() + " (" + item.getItemType() + ")";
                AppLogger.logDebug(tag, "GA action: Digital Media Reads " + label);
                AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_digital_media_reads), label, item.getUuid(), 0l);
            }
        };
        pdfView = (PDFReader) view.findViewById(R.id.view);
        // Returns false so the reader still handles every touch itself; the detector only watches
        // the stream for single taps.
        pdfView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        thumbs = (PDFThumbView) view.findViewById(R.id.thumbs);
        // A password is passed only if the item says it has one.
        String pwd = item.hasPassword() ? item.getPassword() : null;
        AppLogger.logVerbose(tag, "Open pdf + " + item.getLocalFilePath() + " password: " + (pwd != null ? "<hidden>" : null));
        int ret = document.Open(item.getLocalFilePath(), pwd);
        // Only return code -1 with a password triggers the retry; other codes and password-less
        // opens are not retried.
        if (ret == -1 && pwd != null) {
            AppLogger.logVerbose(tag, "Open pdf retrying without password");
            //retry without password
            ret = document.Open(item.getLocalFilePath(), null);
        }
        // Any non-zero code ends in this dialog. It cannot be cancelled, so its OK button, which
        // deletes the item's files and shows the login screen, is the only way out.
        if (ret != 0) {
            AppLogger.logDebug(tag, "Open pdf ret: " + ret);
            //Something went wrong :)
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.oops))
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.dm_unable_to_open_text))
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DmController.getInstance().deleteItemFiles(item);
                            showLoginScreen();
                        }
                    })
                    .create()
                    .show();
        } else {
            // The reader reports page changes to this fragment, and the thumbnails, bound to the
            // reader's view, report taps through OnPageClicked.
            pdfView.PDFOpen(document, false, this, 6);
            thumbs.thumbOpen(pdfView.PDFGetView(), this);
        }
        // Runs 250 ms later, whether or not the open succeeded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideActionBar();
            }
        }, 250);

        // Sent in both branches, so an item whose open failed is also counted as opened.
        String label = item.getTitle() + " (" + item.getItemType() + ")";
        AppLogger.logDebug(tag, "GA action: Digital Media Opened " + label);
        AnalyticsWrapper.getInstance().sendEvent(getString(R.string.ga_category_digital_media_opened), label, item.getUuid(), 0l);
        // Mode 1 goes with hidden thumbnails, matching the tap handler's hidden branch.
        if (getActivity() instanceof Main) {
            ((Main)getActivity()).setNavigationMode(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arms the reads timer each time the fragment resumes.
        onScreenReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending reads event, so it fires only after one unbroken minute on screen.
        onScreenHidden();
    }

    @Override
    public void onDestroyView() {
        closeDocument();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe to call a second time after onDestroyView because closeDocument nulls each field it
        // closes.
        closeDocument();
    }

    /**
     * Closes the two views before the document that both were opened on. Each field is nulled, so
     * repeated calls do nothing.
     */
    private void closeDocument() {
        if (pdfView != null) {
            pdfView.PDFClose();
            pdfView = null;
        }
        if (thumbs != null) {
            thumbs.thumbClose();
            thumbs = null;
        }
        if (document != null) {
            document.Close();
            document = null;
        }
    }

    @Override
    public String getScreenName2() {
        return tag;
    }

    @Override
    public void OnPageClicked(int pageno) {
        // A thumbnail tap moves the reader to that page.
        pdfView.PDFGotoPage(pageno);
    }

    @Override
    public void onScreenReady() {
        // 60 × 1000 = 60000 ms, one minute of continuous visibility before the reads event is
        // sent.
        this.idleHandler.postDelayed(this.idleRunnable, 60 * 1000l);
    }

    @Override
    public void onScreenHidden() {
        this.idleHandler.removeCallbacks(this.idleRunnable);
        // Besides cancelling the timer, leaving the screen releases the orientation lock.
        unlockOrientation();
    }

    @Override
    public String getTitle2() {
        return item != null ? item.getTitle() : "";
    }

    @Override
    public void OnPageChanged(int pageno) {
        // Keeps the thumbnail strip on the page the reader moved to.
        thumbs.thumbGotoPage(pageno);
    }

    @Override
    public void OnSelectStart() {

    }

    @Override
    public void OnOpenURI(String link) {

    }

    @Override
    public void OnPageModified(int pageno) {

    }

    @Override
    public void OnAnnotClicked(PDFVPage page, Page.Annotation mode) {

    }

    @Override
    public void OnSelectEnd() {

    }

    @Override
    public boolean isPublicScreen() {
        // Restores the action bar hidden while reading and reports the screen as not public.
        showActionBar();
        return false;
    }

    @Override
    public int getRequestedOrientation() {
        // Allows every sensor-driven orientation while the PDF is shown.
        return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
    }

    private class PdfGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Toggles between VISIBLE and INVISIBLE. Visible thumbnails go with a shown action bar
            // and navigation mode 0, hidden ones with a hidden bar and mode 1. Returning false
            // leaves the tap unconsumed.
            thumbs.setVisibility(thumbs.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            if (thumbs.getVisibility() == View.VISIBLE) {
                showActionBar();
                if (getActivity() instanceof Main) {
                    ((Main) getActivity()).setNavigationMode(0);
                }
            } else {
                hideActionBar();
                if (getActivity() instanceof Main) {
                    ((Main) getActivity()).setNavigationMode(1);
                }
            }
            return false;
        }
    }
}
