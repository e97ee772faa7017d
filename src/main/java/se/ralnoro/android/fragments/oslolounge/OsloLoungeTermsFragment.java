/*
 * Shows the page at the URL given to newInstance in a WebView. The URL is loaded in onStart, so
 * the page reloads each time the fragment starts. Setting a plain WebViewClient makes link
 * navigation stay inside this WebView instead of opening another app.
 */
package se.ralnoro.android.fragments.oslolounge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;

public class OsloLoungeTermsFragment extends BaseFragment {

    private WebView webView;

    public static OsloLoungeTermsFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("URL_EXTRA", url);
        OsloLoungeTermsFragment osloLoungeTermsFragment = new OsloLoungeTermsFragment();
        osloLoungeTermsFragment.setArguments(args);

        return osloLoungeTermsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Unlike the lounge fragments, this one inflates with the container as parent but does not
        // attach to it.
        View view = inflater.inflate(R.layout.frament_oslo_lounge_terms_and_conditions_webview, container, false);

        webView = view.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read from the bundle that newInstance filled under the same key.
        String url = getArguments().getString("URL_EXTRA");

        webView.loadUrl(url);
    }

    @Override
    public String getTitle2() {
        return "Terms and Conditions";
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return "OsloLoungeTermsAndConditionsWebFragment";
    }

}
