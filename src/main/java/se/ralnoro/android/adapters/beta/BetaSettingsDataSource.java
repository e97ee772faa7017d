/*
 * Holds the list of BetaSetting entries behind BetaSettingsAdapter and answers its questions about
 * count, the setting at a position and its view type. A null list counts as empty and gives a null
 * view type, but getSetting reads the list directly.
 */
package se.ralnoro.android.adapters.beta;

import java.util.List;

import se.ralnoro.android.models.beta.BetaSetting;

public class BetaSettingsDataSource {
    private List<BetaSetting> settings;

    public BetaSetting.ViewType getViewType(int position) {
        return settings != null? settings.get(position).getViewType() : null;
    }

    public int getViewTypeCount() {
        // Always the total number of ViewType constants, whichever types the list actually
        // contains.
        return BetaSetting.ViewType.values().length;
    }

    public int getCount() {
        return settings != null? settings.size() : 0;
    }

    public BetaSetting getSetting(int position) {
        return settings.get(position);
    }

    public void setSettings(List<BetaSetting> settings) {
        this.settings = settings;
    }
}
