/*
 * Full-screen dialog that hosts the one-time code flow. Its child FragmentManager holds the pages:
 * the method page is placed first, and showFragment pushes later pages onto a back stack that
 * navigateBack pops. The toolbar icon and its click handler switch together between close, which
 * dismisses, and back, which pops. sendVerificationCode hands the code to the activity's root
 * fragment, shows one shared blocking progress dialog while waiting, and on success dismisses and
 * then notifies the listener. Child pages reach all of this through OTPNavigator by casting their
 * parent fragment.
 */
package se.ralnoro.android.otp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.FragmentHost;
import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.MessageDialog;

public class OTPDialogFragment extends DialogFragment implements OTPNavigator {

    private Toolbar toolbar;
    private OnSuccessListener successListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() may be null here, and then no window animation is set.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.container_fragment, container, false);
        // The toolbar must be assigned before setNavigationIcon runs, because that method uses it
        // directly.
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.verify_title).toUpperCase());

        // A dialog restored on a later page gets the back arrow that showFragment gave that page.
        setNavigationIcon(getChildFragmentManager().getBackStackEntryCount() > 0 ? R.drawable.ic_arrow_back_grey_24dp : R.drawable.ic_close_grey_24dp);

        // The layout's own loading view is hidden; progress is shown with the separate
        // MessageDialog instead.
        view.findViewById(R.id.loading_indicator_container).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A restored dialog keeps the page and back stack its child FragmentManager restored.
        if (savedInstanceState != null) {
            return;
        }
        // The first page is not added to the back stack, so a count of 0 means the method page is
        // showing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, OTPMethodFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction.replace(R.id.content_frame, fragment);
        transaction.setCustomAnimations(R.anim.slide_fragment_in_on_replace, R.anim.slide_fragment_out_on_replace);
        // The tag names the back stack entry, so popping returns to the page that was there
        // before.
        transaction.addToBackStack(tag);

        transaction.commit();

        // Every pushed page gets the back arrow. After a pop, the method page sets the close icon
        // again when it rebuilds its view.
        setNavigationIcon(R.drawable.ic_arrow_back_grey_24dp);
    }

    @Override
    public void navigateBack() {
        // On the first page the back stack is empty and nothing is popped.
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void sendVerificationCode(String code) {
        // The result of getActivity() must be a FragmentHost. If its root fragment cannot request codes, the
        // dialog calls dismiss() without sending the code.
        BaseFragment rootFragment = ((FragmentHost)getActivity()).getRootFragment();
        if (rootFragment instanceof OTPCodeRequester) {
            showProgress();
            ((OTPCodeRequester)rootFragment).requestCode(code, new OTPCodeRequester.Callback() {
                @Override
                public void onSuccess() {
                    // Nothing runs once the dialog is detached. State loss is allowed, so a success
                    // while paused still closes it. The listener is notified only after dismissing.
                    if (isAdded()) {
                        hideProgress();
                        dismissAllowingStateLoss();
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    }
                }
                @Override
                public void onFailure() {
                    // A failure only hides the progress, and the dialog stays open so the user can
                    // enter another code.
                    hideProgress();
                }
            });
        }
        else {
            dismiss();
        }
    }

    /**
     * The listener is kept only in a field and is not saved, so a dialog recreated by the system
     * has none until it is set again.
     */
    public void setSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void hideProgress() {
        // Before the first showProgress there is no dialog, and this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Created on the first showProgress and reused afterwards, so calls from the verify page and
     * sendVerificationCode share one dialog.
     */
    private MessageDialog loadingDialog;

    public interface OnSuccessListener {
        void onSuccess();
    }

    private void onBackClick(View view) {
        navigateBack();
    }

    @Override
    public void setNavigationIcon(int icon) {
        // The icon id also picks the click action: the back arrow pops a page, and any other id
        // dismisses the dialog.
        if(icon == R.drawable.ic_arrow_back_grey_24dp) {
            toolbar.setNavigationOnClickListener(this::onBackClick);
        } else {
            toolbar.setNavigationOnClickListener(this::onCloseClick);
        }

        toolbar.setNavigationIcon(icon);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void showProgress() {
        // Built once as an indeterminate "please wait" dialog that the user cannot cancel.
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getContext());
            loadingDialog.setDialogTitle(getResources().getString(R.string.please_wait));
            loadingDialog.setDialogMessage(getResources().getString(R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
        }
        // This check keeps the dialog from being shown twice when two requests overlap.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
