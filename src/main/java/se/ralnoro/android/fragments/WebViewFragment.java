package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.databinding2.GeneralWebViewBinding;

/**
 * Instances of this fragment represent a basic web view, which is commonly used to show static html content.
 */
public class WebViewFragment extends BaseFragment {

    private GeneralWebViewBinding binding;

    /**
     * Creates a new fragment instance for showing content from the given url with the given title in the toolbar.
     *
     * @param url the url to show in the web view.
     * @param title is the title in the Toolbar.
     * @return a {@link WebViewFragment} instance.
     */
    public static WebViewFragment newInstance(final String url, final String title) {
        final WebViewFragment fragment = new WebViewFragment();
        final Bundle args = new Bundle();
        // The keys "URL" and "TITLE" must match the ones read in onViewCreated() and getTitle2().
        args.putString("URL", url);
        args.putString("TITLE", title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = GeneralWebViewBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The page comes only from the "URL" argument, so this fragment has to be created through
        // newInstance().
        binding.webView.loadPageUrl(getArguments().getString("URL"));
    }

    @Override
    public String getScreenName2() {
        return null;
    }

    @Override
    public String getTitle2() {
        // The toolbar title is read from the same arguments each time it is asked for.
        return getArguments().getString("TITLE");
    }

    @Override
    public void onScreenReady() {

    }

    @Override
    public void onScreenHidden() {

    }
}
