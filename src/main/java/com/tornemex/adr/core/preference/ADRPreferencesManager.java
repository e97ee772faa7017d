/*
 * The reader's own settings across documents: book (two-page) mode, the article text size and line
 * spacing, and the article colour template. They are kept in the app's shared preferences once
 * loadPreferences has given the manager a context, and a preferences file named by the setup
 * (ADRSetupParameter.setPreferencesPath, JSON with book_mode, font_ratio, line_spacing and
 * template_index) replaces them when imported. Text sizes are percentages bounded by the setup's
 * article limits; one step is the setup's font size step times the step count asked for.
 */
package com.tornemex.adr.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRSetupParameter;
import com.tornemex.adr.utils.APRLogger;
import com.tornemex.adr.utils.Customizer;
import com.tornemex.adr.utils.PathUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the reader's settings in fields and writes all four to shared preferences after each
 * change through save, which writes nothing until loadPreferences has set the preferences object.
 * Text size and line spacing start as NaN and take the setup's defaults, or fixed fallbacks with
 * no setup, on first read, so stored or imported values win over defaults. Each increase or
 * decrease runs the matching limit test first and changes nothing when the step would cross the
 * limit. Colour templates are built on demand from the design parameters and cached until
 * updateTemplates rebuilds them.
 */
public class ADRPreferencesManager {
    private static final String PREFERENCES = "adaptive_adr_preferences";
    private static final float LINE_SPACING_STEP = 0.1f;
    private static final float LINE_SPACING_MIN = 0f;
    private static final float LINE_SPACING_MAX = 1f;

    /**
     * Creates the one manager that every caller shares on first use; the nested class can reach
     * the private constructor.
     */
    public static class Singleton extends ADRPreferencesManager {
        private static ADRPreferencesManager instance;

        public static ADRPreferencesManager get() {
            if (instance == null) {
                instance = new ADRPreferencesManager();
            }
            return instance;
        }
    }

    private SharedPreferences preferences;
    private boolean bookMode;
    /**
     * NaN means not yet resolved: fontRatio() swaps in a default on first read, and after that the
     * value stays fixed even if a setup arrives later.
     */
    private float fontRatio = Float.NaN;
    private float lineSpacing = Float.NaN;
    private int templateIndex;
    private final ArrayList<ADRColorTemplate> templates = new ArrayList<>();

    private ADRPreferencesManager() {
    }

    /**
     * May be null before the ADRManager has a setup, so every caller checks it before use.
     */
    private static ADRSetupParameter setup() {
        return ADRManager.Singleton.get().getSetupParameter();
    }

    private float fontRatio() {
        if (Float.isNaN(fontRatio)) {
            fontRatio = setup() != null ? setup().getDefaultFontSizeRatioForArticle() : 100f;
        }
        return fontRatio;
    }

    private float lineSpacing() {
        if (Float.isNaN(lineSpacing)) {
            lineSpacing = setup() != null ? setup().getDefaultLineSpacingRatio() : LINE_SPACING_MIN;
        }
        return lineSpacing;
    }

    /**
     * With no setup one step is 25 percent; with a setup step of 10 and steps 2, the change is 20.
     */
    private float fontStep(int steps) {
        return (setup() != null ? setup().getFontSizeRatioStep() : 25f) * steps;
    }

    /**
     * Without a context from loadPreferences, changes stay in memory only; apply writes in the
     * background.
     */
    private void save() {
        if (preferences != null) {
            preferences.edit()
                    .putBoolean("book_mode", bookMode)
                    .putFloat("font_ratio", fontRatio())
                    .putFloat("line_spacing", lineSpacing())
                    .putInt("template_index", templateIndex)
                    .apply();
        }
    }

    /** Reads the stored settings; later changes are stored through this context. */
    public void loadPreferences(Context context) {
        // The application context is taken so the stored preferences object does not hold the
        // calling activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Each key falls back to the value in memory, so a key never written keeps the default
        // already resolved.
        bookMode = preferences.getBoolean("book_mode", bookMode);
        fontRatio = preferences.getFloat("font_ratio", fontRatio());
        lineSpacing = preferences.getFloat("line_spacing", lineSpacing());
        templateIndex = preferences.getInt("template_index", templateIndex);
    }

    /** Takes the settings of the preferences file the setup names, when there is one. */
    public void importFromExternalPreferencesFile(Context context) {
        // Loading the stored settings first makes them the fallback for keys missing from the file
        // and gives save a place to write.
        if (preferences == null && context != null) {
            loadPreferences(context);
        }
        String path = setup() != null ? setup().getPreferencesPath() : null;
        // No path, an empty one, or a path that is not a regular file leaves the settings as they
        // are.
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(PathUtil.jSonFromFileAtAbsolutePath(path, null));
            bookMode = json.optBoolean("book_mode", bookMode);
            fontRatio = (float) json.optDouble("font_ratio", fontRatio());
            lineSpacing = (float) json.optDouble("line_spacing", lineSpacing());
            templateIndex = json.optInt("template_index", templateIndex);
            save();
        } catch (JSONException | NullPointerException e) {
            // The fields are assigned only after parsing succeeds, so on failure they keep their
            // previous values.
            APRLogger.w("ADRPreferencesManager", "Preferences file not read: " + path, e);
        }
    }

    /** The article colour templates of the current design: light, dark and alternative. */
    public void updateTemplates() {
        // Cleared first so a new design replaces the list; with no setup it stays empty and
        // getAvailableTemplates tries again on its next call.
        templates.clear();
        if (setup() != null) {
            templates.add(Customizer.getLightTemplate(setup().getDesignParameter()));
            templates.add(Customizer.getDarkTemplate(setup().getDesignParameter()));
            templates.add(Customizer.getAlternativeTemplate(setup().getDesignParameter()));
        }
    }

    public ArrayList<ADRColorTemplate> getAvailableTemplates() {
        if (templates.isEmpty()) {
            updateTemplates();
        }
        return templates;
    }

    public int getCurrentTemplateIndex() {
        return templateIndex;
    }

    public ADRColorTemplate getCurrentTemplate() {
        ArrayList<ADRColorTemplate> available = getAvailableTemplates();
        // The index is capped at the last template: index 5 with three templates gives the
        // alternative one at index 2; null when there are none.
        return available.isEmpty() ? null : available.get(Math.min(templateIndex, available.size() - 1));
    }

    public void setTemplateIndex(int index) {
        templateIndex = index;
        save();
    }

    public void enableBookMode(boolean enabled) {
        bookMode = enabled;
        save();
    }

    public boolean isBookModeActive() {
        return bookMode;
    }

    /** The article text size, in percent of the normal size. */
    public float getFontRatio() {
        return fontRatio();
    }

    public boolean isFontRatioMax(int steps) {
        // Tests the size after the step: with a maximum of 200, a current size of 180 and a step
        // of 25, 205 exceeds 200, so increaseFontRatio does nothing and 200 is never reached; with
        // no setup there is no limit.
        return setup() != null && fontRatio() + fontStep(steps) > setup().getMaxFontSizeRatioForArticle();
    }

    public boolean isFontRatioMin(int steps) {
        return setup() != null && fontRatio() - fontStep(steps) < setup().getMinFontSizeRatioForArticle();
    }

    public void increaseFontRatio(int steps) {
        if (!isFontRatioMax(steps)) {
            fontRatio = fontRatio() + fontStep(steps);
            save();
        }
    }

    public void decreaseFontRatio(int steps) {
        if (!isFontRatioMin(steps)) {
            fontRatio = fontRatio() - fontStep(steps);
            save();
        }
    }

    public boolean isLineSpacingMax() {
        // The 0.001 margin absorbs float rounding: after nine 0.1 steps from 0 the sum is slightly
        // above 0.9, and the next step lands just over 1, which a strict test against 1 would
        // refuse.
        return lineSpacing() + LINE_SPACING_STEP > LINE_SPACING_MAX + 0.001f;
    }

    public boolean isLineSpacingMin() {
        // Same margin on the low end, so repeated steps down can reach 0 despite rounding.
        return lineSpacing() - LINE_SPACING_STEP < LINE_SPACING_MIN - 0.001f;
    }

    public void increaseLineSpace() {
        if (!isLineSpacingMax()) {
            lineSpacing = lineSpacing() + LINE_SPACING_STEP;
            save();
        }
    }

    public void decreaseLineSpace() {
        if (!isLineSpacingMin()) {
            lineSpacing = lineSpacing() - LINE_SPACING_STEP;
            save();
        }
    }
}
