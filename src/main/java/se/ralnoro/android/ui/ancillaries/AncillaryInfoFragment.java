/*
 * Shows the web info page for one bag, meal or lounge product and reports the screen to analytics.
 * The factory packs the product type name, product code and airport code into the fragment
 * arguments, and every later step reads them back from there. onViewCreated reads the type once
 * and gives the web view a client that clears the wait message when a page finishes and offers a
 * retry on errors. It then calls loadAncillary, which shows a wait message, loads the URL from
 * buildUrl and calls trackProduct. Views are found through a per-view cache that onDestroyView
 * empties.
 */
package se.ralnoro.android.ui.ancillaries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;
import se.ralnoro.android.views.webviews.InfoWebView;

public final class AncillaryInfoFragment extends BaseFragment {
    /**
     * Holds the factory and the tag getter, and is created in the static initializer below.
     */
    public static final Companion Companion;
    /**
     * Used as the tag for the wait and failure messages, so dismissMessage can find them, and also
     * as the screen name.
     */
    private static String tag = "AncillaryInfoWebView";

    /**
     * Analytics screen paths; trackProduct appends the product code to the one that matches the
     * type.
     */
    private static String baggagePath = "/virtual/booking/extras/baggage/";
    private static String mealPath = "/virtual/booking/extras/meal/";
    private static String loungePath = "/virtual/booking/extras/lounge/";
    public static AncillaryInfoFragment newInstance(AncillaryBoundUtils.ProductType ancillaryType, String productCode, String airportCode) {
        return Companion.newInstance(ancillaryType, productCode, airportCode);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return getTagName();
        }

        /**
         * The type is stored by its enum name, so getTitle2, buildUrl and trackProduct compare
         * strings against ProductType names. productCode must be non-null; airportCode may be
         * null, and then buildUrl leaves it out.
         */
        public final AncillaryInfoFragment newInstance(AncillaryBoundUtils.ProductType ancillaryType, String productCode, String airportCode) {
            Intrinsics.checkParameterIsNotNull(ancillaryType, "ancillaryType");
            Intrinsics.checkParameterIsNotNull(productCode, "productCode");
            AncillaryInfoFragment fragment = new AncillaryInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_ANCILLARY_TYPE", ancillaryType.name());
            bundle.putString("ARGS_PRODUCT_CODE", productCode);
            bundle.putString("ARGS_AIRPORT_CODE", airportCode);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    /**
     * Raw map from Integer view id to View, created on the first lookup and emptied when the view
     * is destroyed.
     */
    private HashMap viewCache;

    // Looks up views by id once and keeps them for later calls.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(id));
        // On a miss, looks the view up in the current root. With no root yet it returns null
        // without caching, so a later call retries. A null findViewById result is stored, but
        // because get then returns null it is looked up again on every call.
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    static {
        tag = "AncillaryInfoWebView";
        baggagePath = "/virtual/booking/extras/baggage/";
        mealPath = "/virtual/booking/extras/meal/";
        loungePath = "/virtual/booking/extras/lounge/";
        // Creates the Companion; the surrounding assignments give the same values as the field
        // declarations, so the tag and paths do not change.
        Companion = new Companion(null);
        tag = "AncillaryInfoWebView";
        baggagePath = "/virtual/booking/extras/baggage/";
        mealPath = "/virtual/booking/extras/meal/";
        loungePath = "/virtual/booking/extras/lounge/";
    }

    @Override
    public String getScreenName2() {
        // The screen name is the fixed tag, whatever the product type.
        return getTagName();
    }

    @Override
    public String getTitle2() {
        // Stays empty when there are no arguments, no type, or a type other than BAG, MEAL or
        // LOUNGE. Matching here is case-sensitive through Objects.equals, while trackProduct and
        // buildUrl ignore case.
        String title = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            String ancillaryType = arguments.getString("ARGS_ANCILLARY_TYPE");
            if (ancillaryType != null) {
                if (Objects.equals(ancillaryType, AncillaryBoundUtils.ProductType.BAG.name())) {
                    title = getString(R.string.bag_details);
                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.bag_details)");
                } else if (Objects.equals(ancillaryType, AncillaryBoundUtils.ProductType.MEAL.name())) {
                    title = getString(R.string.meal_details);
                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.meal_details)");
                } else if (Objects.equals(ancillaryType, AncillaryBoundUtils.ProductType.LOUNGE.name())) {
                    title = getString(R.string.lounge_details);
                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.lounge_details)");
                }
            }
        }
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.info_web_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();

        final String type;


        // Read once into a final local so the retry listener below reuses the same type; it is
        // null when there are no arguments.
        if (arguments != null)
            type = arguments.getString("ARGS_ANCILLARY_TYPE");
        else
            type = null;

        ((InfoWebView)findCachedView(ViewIds.AncillaryViewIds.webview)).setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished( WebView view, String url) {
                // Removes the wait message that loadAncillary shows, since Companion.getTag
                // returns that same tag.
                AncillaryInfoFragment.this.dismissMessage(Companion.getTag());
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError( WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                // Replaces any message under the tag with a failure message whose action reloads
                // the page with the captured type.
                AncillaryInfoFragment.this.showActionMessage(R.string.failed_message, Companion.getTag(), new View.OnClickListener() {
                    @Override
                    public final void onClick( View it) {
                        AncillaryInfoFragment.this.loadAncillary(type);
                    }
                });
            }
        });
        loadAncillary(type);
    }

    public final void loadAncillary(String type) {
        CharSequence typeText = type;
        // A null or empty type shows the failure message and neither loads a page nor tracks
        // anything.
        if  (typeText == null || typeText.length() == 0) {
            showScreenMessage(R.string.failed_message, tag);
        } else {
            // Shown before loading so that the client's onPageFinished can dismiss it.
            showScreenMessage(R.string.please_wait, tag);
            String url = buildUrl(type);
            ((InfoWebView)findCachedView(ViewIds.AncillaryViewIds.webview)).loadUrl(url);
            // Tracking runs as soon as loading starts, whether or not the page later fails, and
            // runs again on each retry.
            trackProduct(type);
        }
    }

    /**
     * Sends one analytics screen for each load. The type is matched ignoring case, and any type
     * other than BAG or MEAL, including an unknown one, uses the lounge path. With type bag and
     * product code P1 the screen sent is /virtual/booking/extras/baggage/P1; a missing or empty
     * code sends the bare path.
     */
    public final void trackProduct(String ancillaryType) {
        Intrinsics.checkParameterIsNotNull(ancillaryType, "ancillaryType");
        String screenPath;
        if (StringsKt.equals(ancillaryType, AncillaryBoundUtils.ProductType.BAG.name(), true)) {
            screenPath = baggagePath;
        } else if (StringsKt.equals(ancillaryType, AncillaryBoundUtils.ProductType.MEAL.name(), true)) {
            screenPath = mealPath;
        } else {
            screenPath = loungePath;
        }

        String infoPath = screenPath;
        Bundle arguments = getArguments();
        String productCode = null;
        if (arguments != null)
            productCode = arguments.getString("ARGS_PRODUCT_CODE");

        CharSequence productText = productCode;

        boolean empty;
        if (productText == null || productText.length() == 0)
            empty = true;
        else
            empty = false;

        if (empty) {
            AnalyticsWrapper.getInstance().sendScreen(infoPath);
        } else {
            AnalyticsWrapper analytics = AnalyticsWrapper.getInstance();
            Object[] args = new Object[]{infoPath, productCode};
            String info = String.format("%s%s", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(info, "java.lang.String.format(this, *args)");
            analytics.sendScreen(info);
        }
    }

    // Builds the info page URL; lounges also get the airport code as a query parameter.
    public final String buildUrl(String ancillaryType) {
        Intrinsics.checkParameterIsNotNull(ancillaryType, "ancillaryType");
        StringBuilder urlBuild = new StringBuilder();
        String airportCode = null;
        Bundle arguments = getArguments();
        String productCode = null;
        if (arguments != null)
            productCode = arguments.getString("ARGS_PRODUCT_CODE");

        Bundle airportArguments = getArguments();
        if (airportArguments != null)
            airportCode = airportArguments.getString("ARGS_AIRPORT_CODE");
        // The query is built in urlBuild: productCode comes first, then, for lounges only,
        // &airportCode. A null product code is left out, while an empty one still gives
        // productCode= with no value.
        String query = "";
        if (productCode != null) {
            Object[] args = new Object[]{"productCode", productCode};
            query = String.format("%s=%s", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(query, "java.lang.String.format(this, *args)");
            urlBuild.append(query);
        }

        String path;

        // Matched ignoring case; anything that is not BAG or MEAL falls through to the lounge
        // page.
        if (StringsKt.equals(ancillaryType, AncillaryBoundUtils.ProductType.BAG.name(), true)) {
            path = "content/bag?";
        } else if (StringsKt.equals(ancillaryType, AncillaryBoundUtils.ProductType.MEAL.name(), true)) {
            path = "content/meal?";
        } else {
            path = "content/lounge?";
            if (airportCode != null) {
                urlBuild.append("&");
                Object[] args = new Object[]{"airportCode", airportCode};
                query = String.format("%s=%s", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(query, "java.lang.String.format(this, *args)");
                urlBuild.append(query);
            }

        }

        // Joins the base address, the page path and the query. For type LOUNGE, product P1 and
        // airport XYZ the result ends in content/lounge?productCode=P1&airportCode=XYZ; for BAG
        // with no product code it ends at content/bag?.
        Object[] urlArgs = new Object[]{"https://mgw.airline.example/reserve/", path, urlBuild};
        String url = String.format("%s%s%s", Arrays.copyOf(urlArgs, urlArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(url, "java.lang.String.format(this, *args)");
        return url;
    }

    /**
     * Same value that Companion.getTag returns, since it delegates here.
     */
    public static final String getTagName() {
        return tag;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache once the view is gone keeps a recreated view from being handed views
        // from the old hierarchy.
        this.clearViewCache();
    }
}
