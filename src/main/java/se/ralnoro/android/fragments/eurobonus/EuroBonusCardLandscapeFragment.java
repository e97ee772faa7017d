/*
 * Shows the EuroBonus card full screen in landscape, drawn by EuroBonusLandscapeImage from the
 * stored tier level, card number and profile name. The action bar is hidden and full screen
 * entered when the view is created. Tapping the card exits full screen, unlocks orientation and
 * disables the drawer, the same steps isPublicScreen runs before returning true.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.views.eurobonus.EuroBonusLandscapeImage;

public class EuroBonusCardLandscapeFragment extends BaseFragment {
    private final String screenName = "EuroBonusCardLandscapeFragment";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_eurobonus_card_landscape, container, false);
    }

    @Override
    public boolean isPublicScreen() {
        exitFullscreen();
        unlockOrientation();
        setDrawerEnabled(false);
        return true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideActionBar();
        enterFullscreen();

        final EuroBonusLandscapeImage image = (EuroBonusLandscapeImage) view.findViewById(R.id.eurobonus_image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFullscreen();
                unlockOrientation();
                setDrawerEnabled(false);
            }
        });

        final EuroBonusModel model = UserController.getInstance().getStoredEuroBonus();
        // Without a stored card number, the image keeps its defaults for level and number.
        if (model != null && !TextUtils.isEmpty(model.getEuroBonusNumber())) {
            image.setLevel(model.getCurrentTierLevelCode());
            // The displayed number is the tier code followed by the card number, so tier "X" and
            // number "123" give "X123".
            image.setEuroBonusNumber(model.getCurrentTierLevelCode() + model.getEuroBonusNumber());
        }

        ProfileModel profile = UserController.getInstance().getProfile();
        if (profile != null) {
            // The name is the first and last name joined by a single space.
            image.setName(profile.getFirstName() + " " + profile.getLastName());
        }
    }

    @Override
    public void onScreenHidden() {

    }

    @Override
    public String getScreenName2() {
        return screenName;
    }

    @Override
    public String getTitle2() {
        return "";
    }

    @Override
    public void onScreenReady() {

    }
}
