/*
 * Lazily builds one fixed list of beta features from string resources on first access and returns
 * that same list object on every later call. The NFC-related entry is included only if NFC was
 * enabled at that first access, and then comes before the rating entry.
 */
package se.ralnoro.android.boardingpass2;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.misc.nfc.NfcUtils;
import se.ralnoro.android.models.beta.BetaFeature;

public class BetaFeatures {
    private static BetaFeatures instance;

    private List<BetaFeature> features;

    private BetaFeatures() {
        features = new ArrayList<>();

        if (NfcUtils.isNfcEnabled()) {
            this.features.add(new BetaFeature(3, SASApplication.getInstance().getString(R.string.rate_smart_pass)));
        }

        this.features.add(new BetaFeature(1, SASApplication.getInstance().getString(R.string.rate_rate_flight)));
    }

    public static BetaFeatures getInstance() {
        if (instance == null) {
            instance = new BetaFeatures();
        }

        return instance;
    }

    public List<BetaFeature> getFeatures() {
        return features;
    }
}
