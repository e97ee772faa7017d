/*
 * Shows a web page from the URL in its arguments for adding a card, and watches its navigation for
 * a custom callback scheme. A callback with host profile, action profile and a dcpid sends an
 * add-card request with the label and the stored currency. A callback with host error shows a
 * dialog. The request runs behind a shared progress dialog. Success and each dismissed error
 * dialog end in showLoginScreen; a lost connection instead offers a retry of the same request.
 */
package se.ralnoro.android.fragments.bookings;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentTransaction;

import se.ralnoro.android.models.AddCardToProfileRequestModel;

import se.ralnoro.android.net.requests.CardRequestTask;
import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.fragments.AlertDialogFragment;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NetworkErrorModel;
import se.ralnoro.android.views.generic.MessageDialog;

public class AmadeusAddCardWebViewFragment
        extends BaseFragment {
    /**
     * Created on first use and then reused, so repeated requests show the same dialog.
     */
    private MessageDialog progressDialog;

    public static AmadeusAddCardWebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("URL_EXTRA", url);
        AmadeusAddCardWebViewFragment fragment = new AmadeusAddCardWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amadeus_web_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebView webView = view.findViewById(R.id.web_view);
        // JavaScript is enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);

        // Both shouldOverrideUrlLoading overloads route to handleUri, because WebView calls the
        // request-based one on newer API levels and the string-based one on older ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            private boolean handleUri(Uri callbackUri){
                // Any URL with this scheme returns true, so the WebView never loads it, even when
                // the host matches neither case. Other schemes return false and load as usual.
                if("sasmobileappapi".equals(callbackUri.getScheme())) {

                    if("profile".equals(callbackUri.getHost())){
                        String action = callbackUri.getQueryParameter("action");
                        String dcpid = callbackUri.getQueryParameter("dcpid");
                        String label =  callbackUri.getQueryParameter("label");
                        // The request is sent only when action is profile and dcpid is present.
                        // label is null when the query lacks it, and it is passed on as it is.
                        if ("profile".equals(action) && dcpid != null) {
                            addCardToProfile(dcpid, label , SharedPreferenceHelper.getInstance().getCurrency());
                        }
                    }

                    if(callbackUri.getHost().equals("error")){
                        showMessageWithAction(getResources().getString(R.string.failed_to_add_card), getResources().getString(R.string.something_went_wrong), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                            showLoginScreen();
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
        // Requires the URL_EXTRA argument set by newInstance.
        webView.loadUrl(getArguments().getString("URL_EXTRA"));
    }

    /**
     * The progress dialog is shown first. Each callback dismisses it before anything else, unless
     * isAdded() is false, in which case the callback returns without touching it.
     */
    private void addCardToProfile(final String dcpid, final String label, final String ccy) {
        showProgress();
        // The listener is attached before load() starts the request.
        CardRequestTask.addCard(new AddCardToProfileRequestModel(dcpid, label, ccy), new CardRequestTask.CardListener() {
            @Override
            public void onSuccess() {
                if (!AmadeusAddCardWebViewFragment.this.isAdded()) {
                    return;
                }
                hideProgress();
                showLoginScreen();
            }

            @Override
            public void onError(NetworkErrorModel networkErrorModel, boolean noConnection) {
                if (!AmadeusAddCardWebViewFragment.this.isAdded()) {
                    return;
                }

                hideProgress();

                if (noConnection) {
                    // The retry dismisses the message tagged with the screen name and reruns the
                    // same request with the same arguments, which shows the progress dialog again.
                    showMessageWithAction(getResources().getString(R.string.no_connection), "AmadeusAddCardWebViewFragment", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissMessage("AmadeusAddCardWebViewFragment");
                            addCardToProfile(dcpid, label, ccy);
                        }
                    });
                } else {
                    // Falls back to the generic title and message when the model is null or its
                    // user message is null or empty. Otherwise the service's title and message are
                    // shown. OK in either dialog leads to showLoginScreen.
                    if (networkErrorModel == null || networkErrorModel.getUserMessage() == null || networkErrorModel.getUserMessage().isEmpty()) {
                        showAlertDialog(getResources().getString(R.string.failed_to_add_card), getResources().getString(R.string.generic_error_message), getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                showLoginScreen();
                            }
                        });
                    } else {
                        showAlertDialog(networkErrorModel.getUserMessageTitle(), networkErrorModel.getUserMessage(), getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                showLoginScreen();
                            }
                        });
                    }
                }
            }
        }).load();
    }

    @Override
    public String getTitle2() {
        return SASApplication.getInstance().getString(R.string.add_card);
    }

    /**
     * Takes the message before the title. The dialog is marked not cancelable and has a single OK
     * button that runs the listener. commitAllowingStateLoss lets it be added even after the
     * activity has saved its state.
     */
    private void showMessageWithAction(String message, String title, DialogInterface.OnClickListener onClickListener) {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance();
        dialogFragment.withCancelable(false);
        dialogFragment.setTitle(title);
        dialogFragment.setMessage(message);
        dialogFragment.setPositiveButton(getResources().getString(R.string.ok), onClickListener);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "Pay");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MessageDialog(getContext());
            progressDialog.setDialogTitle(getResources().getString(R.string.please_wait));
            progressDialog.setDialogMessage(getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        // Shown only when not already showing, so a call while it is up leaves it as it is.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public String getScreenName2() {
        return "AmadeusAddCardWebViewFragment";
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public void onScreenReady() {

    }
}
