/*
 * Hosts a single PIN input screen: onCreate inflates the layout, sets up the toolbar and shows a
 * PinInputFragment whose mode depends on whether the launching intent carries PIN_SETUP_EXTRA.
 * Back and up navigation both go through onBackPressed, while finishWithResult closes the screen
 * with RESULT_OK and hands the launching intent back.
 */
package se.ralnoro.android.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.resources.R;

public class InsertPinActivity extends SASFragmentActivity {

    private FrameLayout contentFrame;
    private int pinMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_activity_layout);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        // Mode 1 is chosen when the extra is present and mode 2 otherwise; onBackPressed checks
        // for 1 again to decide whether to set a result before finishing.
        if (getIntent().hasExtra("PIN_SETUP_EXTRA")) {
            pinMode = 1;
        } else {
            pinMode = 2;
        }

        BaseFragment fragment = PinInputFragment.newInstance(pinMode);
        showFragment(fragment, false);
    }

    public void showFragment(BaseFragment newFragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Slide animations and a back-stack entry are added only together, so the first fragment
        // shown from onCreate appears without animation and has no back-stack entry to pop.
        if (addToBackStack) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_fragment_in_on_replace, R.anim.slide_fragment_out_on_replace);
        }

        fragmentTransaction.replace(contentFrame.getId(), newFragment, newFragment.getScreenName());
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(newFragment.getScreenName());
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (pinMode == 1) {
            setResult(2);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
