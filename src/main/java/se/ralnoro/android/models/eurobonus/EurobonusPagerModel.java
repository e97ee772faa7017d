/*
 * Pager page showing the user's membership card image. initModel finds the card view in the
 * inflated layout and fills the level, the number and the name from data held by UserController.
 * It then attaches the click listener given at construction. The level and number are skipped when
 * no EuroBonus data is stored, and the name is skipped when there is no profile; in those cases
 * the view keeps what it had.
 */
package se.ralnoro.android.models.eurobonus;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.PagerModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.eurobonus.EuroBonusImageView;

public class EurobonusPagerModel extends PagerModel {
    private View.OnClickListener listener;

    public EurobonusPagerModel(View.OnClickListener listener) {
        super(R.layout.eurobonus_image_view_layout);
        this.listener = listener;
    }

    @Override
    public void initModel(View view) {
        EuroBonusImageView eurobonusView = view.findViewById(R.id.eurobonus_image);

        EuroBonusModel euroBonusModel = UserController.getInstance().getStoredEuroBonus();
        if (euroBonusModel != null) {
            eurobonusView.setLevel(euroBonusModel.getCurrentTierLevelCode());
            // The shown number is the tier level code put directly in front of the number with no
            // separator, for example "G" + "123" gives "G123".
            eurobonusView
                    .setEuroBonusNumber(euroBonusModel.getCurrentTierLevelCode()
                            + euroBonusModel.getEuroBonusNumber());
        }
        ProfileModel profile = UserController.getInstance().getProfile();
        if (profile != null) {
            eurobonusView.setName(profile.getFirstName() + " "
                    + profile.getLastName());
        }

        eurobonusView.setOnClickListener(listener);
    }
}
