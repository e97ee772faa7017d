/*
 * Full-screen campaign dialog with a close icon and a book-now button. Either tap turns off the
 * stored flag for showing this view, logs and sends an analytics event, and dismisses the dialog.
 * A book-now tap also forwards the click to the listener from setBookNowListener, if one is set.
 * Views are looked up through an id-to-view cache that is emptied in onDestroyView, so it never
 * returns views from a destroyed layout.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.HashMap;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.views.generic.SASBlueButton;

public final class MarketingDialogFragment extends DialogFragment {

    private View.OnClickListener bookNowListener;

    /**
     * Maps boxed view ids to found views; it is created lazily by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Holds the factory that newInstance delegates to.
     */
    public static final Companion Companion = new Companion();
    public static final MarketingDialogFragment newInstance() {
        return Companion.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.SplashTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.marketing_dialog_fragment_layout, container, false);
    }

    /**
     * The root view exists here, but an id missing from the layout makes findCachedView return
     * null, and the cast call then throws NullPointerException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((ImageView)this.findCachedView(ViewIds.AncillaryViewIds.icon_close)).
                         setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The flag is cleared before dismissing, so the dialog stays suppressed
                        // even though the close tap does nothing else.
                        SharedPreferenceHelper.getInstance().setShowMarketingView(false);
                        Object[] args = new Object[]{"Campaigne", "Cancel", "big45"};
                        // Arrays.copyOf passes a copy of args as the format's varargs, giving the
                        // same text as passing args directly.
                        String message = String.format("Sending GA event: %s, %s, %s", Arrays.copyOf(args, args.length));
                        AppLogger.logDebug("MarketingDialogFragment", message);
                        AnalyticsWrapper.getInstance().sendEvent("Campaigne", "Cancel", "big45", 0L);
                        dismiss();
                    }
                });
        ((SASBlueButton)this.findCachedView(ViewIds.AncillaryViewIds.button_book_now)).
                         setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        SharedPreferenceHelper.getInstance().setShowMarketingView(false);
                        Object[] args = new Object[]{"Campaigne", "Book Now", "big45"};
                        String message = String.format("Sending GA event: %s, %s, %s", Arrays.copyOf(args, args.length));
                        AppLogger.logDebug("MarketingDialogFragment", message);
                        AnalyticsWrapper.getInstance().sendEvent("Campaigne", "Book Now", "big45", 0L);
                        // The listener is optional and runs before dismiss, while the dialog is
                        // still attached.
                        if (bookNowListener != null) {
                            bookNowListener.onClick(it);
                        }

                        dismiss();
                    }
                });
    }

    /**
     * Held only in a field, not in arguments, so it is lost if the system recreates the dialog and
     * must be set again.
     */
    public final void setBookNowListener(OnClickListener onClickListener) {
        bookNowListener = onClickListener;
    }


    public static final class  Companion {
        private Companion() {
        }

        public final MarketingDialogFragment create() {
            return new MarketingDialogFragment();
        }
    }

    public void clearViewCache() {
        if (viewCache != null) {
            (this.viewCache).clear();
        }
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A cached null is treated as a miss, so an id that wasn't found is looked up again on the
        // next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // getView() is null before onCreateView and after onDestroyView; nothing is cached in
            // that case.
            if (rootView == null) {
                return null;
            }


            view = rootView.findViewById(id);
            viewCache.put(id, view);

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views from the old layout being returned after the view is
        // recreated.
        clearViewCache();
    }
}
