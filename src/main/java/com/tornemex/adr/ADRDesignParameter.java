/*
 * The reader's look (colours, fonts, icons, menu behaviour) that a setup parameter carries; each
 * setup parameter holds its own copy (clone). Customizer reads it: a screen colour left at
 * Integer.MIN_VALUE and an icon left null mean "not set", so Customizer falls back to the broader
 * setting, ending in the three global colours, the global text colour and the icons' resources.
 * Only what the reader reads is here, with its default values.
 */
package com.tornemex.adr;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.tornemex.adr.core.preference.ADRColorTemplate;

/**
 * Every field gets its default in its initializer, so a new instance is complete without setup.
 * clone copies the fields one by one: int, boolean and resource-id values become independent in
 * the copy, but Drawable, Typeface and ADRColorTemplate fields point to the same objects in both
 * instances.
 */
public class ADRDesignParameter implements Cloneable {
    /**
     * One of three colour templates (alternative, dark, light), each built from two ARGB colours
     * with alpha 0xFF. The getter returns this object itself, and a clone shares it.
     */
    private ADRColorTemplate alternativeTemplate = new ADRColorTemplate(0xFFF4ECD8, 0xFF3B2F20);
    /**
     * A style resource id, not a colour. Its default is the platform's Material Title text
     * appearance.
     */
    private int appbarTextStyle = android.R.style.TextAppearance_Material_Title;
    /**
     * Drawable fields like this one start null. Their paired resource-id field, here the next
     * line, always holds an R.drawable id, so the pair's resource id can always be read.
     */
    private Drawable articleCloseButtonDrawable = null;
    private int articleCloseButtonResourceId = R.drawable.adaptive_adr_article_close_button;
    private Drawable articleNextArrowDrawable = null;
    private int articleNextArrowResourceId = R.drawable.adaptive_adr_article_next_arrow;
    /**
     * Integer.MIN_VALUE is 0x80000000, which is also a real ARGB value (half-transparent black),
     * so that colour cannot be stored as itself. Opaque colours are negative ints too: 0xFFF2F2F2
     * is -855310. So "unset" must be tested with == Integer.MIN_VALUE; a sign test would treat
     * every opaque colour as unset.
     */
    private int articleScreenBottomMenuBackgroundEndColorInt = Integer.MIN_VALUE;
    /**
     * The start and end colours of this gradient are separate fields, each left unset or given a
     * value on its own, so a reader has to test them one by one.
     */
    private int articleScreenBottomMenuBackgroundStartColorInt = Integer.MIN_VALUE;
    private int articleScreenBottomMenuTextColorInt = Integer.MIN_VALUE;
    private int articleScreenNextViewCTAColorInt = Integer.MIN_VALUE;
    private Drawable articleSettingsDrawable = null;
    private int articleSettingsResourceId = R.drawable.adaptive_adr_article_settings;
    /**
     * Created once per instance from a family name when the object is built; clones share this
     * Typeface object.
     */
    private Typeface blackFont = Typeface.create("sans-serif-black", Typeface.NORMAL);
    private Typeface boldFont = Typeface.DEFAULT_BOLD;
    /**
     * The dark template's two colours; built anew for each instance but shared by its clones.
     */
    private ADRColorTemplate darkTemplate = new ADRColorTemplate(0xFF202020, 0xFFF2F2F2);
    private Typeface defaultFont = Typeface.DEFAULT;
    private Drawable deleteBookmarkDrawable = null;
    private int deleteBookmarkResourceId = R.drawable.adaptive_adr_delete_bookmark;
    private Drawable epubBookmarkOffDrawable = null;
    private int epubBookmarkOffResourceId = R.drawable.adaptive_adr_epub_bookmark_off;
    private Drawable epubBookmarkOnDrawable = null;
    private int epubBookmarkOnResourceId = R.drawable.adaptive_adr_epub_bookmark_on;
    private int epubBottomMenuBackgroundEndColorInt = Integer.MIN_VALUE;
    private int epubBottomMenuBackgroundStartColorInt = Integer.MIN_VALUE;
    private int epubBottomMenuTextColorInt = Integer.MIN_VALUE;
    private Drawable epubCloseButtonDrawable = null;
    private int epubCloseButtonResourceId = R.drawable.adaptive_adr_epub_close_button;
    private int epubLoaderColorInt = Integer.MIN_VALUE;
    /**
     * The progress bar's first and second colours are independent fields, each starting at the
     * unset value.
     */
    private int epubProgressBarFirstColor = Integer.MIN_VALUE;
    private int epubProgressBarSecondColor = Integer.MIN_VALUE;
    private int epubReadingProgressBookmarkColorInt = Integer.MIN_VALUE;
    private Drawable epubSettingsButtonDrawable = null;
    private int epubSettingsButtonResourceId = R.drawable.adaptive_adr_epub_settings_button;
    private Drawable epubTableOfContentDrawable = null;
    private int epubTableOfContentResourceId = R.drawable.adaptive_adr_epub_table_of_content;
    private int epubTopMenuBackgroundColorInt = Integer.MIN_VALUE;
    private int epubTopMenuTextColorInt = Integer.MIN_VALUE;
    private Drawable globalBookmarkOnLeftDrawable = null;
    private int globalBookmarkOnLeftResourceId = R.drawable.adaptive_adr_global_bookmark_on_left;
    private Drawable globalBookmarkOnRightDrawable = null;
    private int globalBookmarkOnRightResourceId = R.drawable.adaptive_adr_global_bookmark_on_right;
    /**
     * Even at the global level, the bottom menu gradient starts unset, unlike the four global
     * colours further down that carry real defaults.
     */
    private int globalBottomMenuBackgroundEndColorInt = Integer.MIN_VALUE;
    private int globalBottomMenuBackgroundStartColorInt = Integer.MIN_VALUE;
    // light blue: separators, headers
    private int globalFirstColorInt = 0xFFB7C9E2;
    /**
     * Although it is a global setting, it starts unset, unlike globalFirstColorInt and its three
     * neighbours.
     */
    private int globalHighlightedTextColorInt = Integer.MIN_VALUE;
    private int globalNoBookmarkBackgroundColorInt = Integer.MIN_VALUE;
    // light grey: screen and menu backgrounds
    private int globalSecondColorInt = 0xFFF2F2F2;
    // near black
    private int globalTextColorInt = 0xFF202020;
    // amber: calls to action and selection
    private int globalThirdColorInt = 0xFFF0A830;
    /**
     * The global top menu background also starts unset; only the first, second, third and text
     * colours have global defaults.
     */
    private int globalTopMenuBackgroundColorInt = Integer.MIN_VALUE;
    private Drawable globalTopMenuExitDrawable = null;
    private int globalTopMenuExitResourceId = R.drawable.adaptive_adr_global_top_menu_exit;
    /**
     * The no-bookmark icon comes in left and right versions, each with its own Drawable and its
     * own resource id: four fields in all.
     */
    private Drawable globalTopMenuNoBookmarkDrawableLeft = null;
    private Drawable globalTopMenuNoBookmarkDrawableRight = null;
    private int globalTopMenuNoBookmarkLeftResourceId = R.drawable.adaptive_adr_global_top_menu_no_bookmark_left;
    private int globalTopMenuNoBookmarkRightResourceId = R.drawable.adaptive_adr_global_top_menu_no_bookmark_right;
    /**
     * Named without the Int suffix, but it is the same kind of ARGB int and starts at the same
     * unset value.
     */
    private int globalTopMenuTextColor = Integer.MIN_VALUE;
    private int globalTopMenuUnderlineColorInt = Integer.MIN_VALUE;
    // 0: system bars kept, 1: immersive, 2: system UI left alone
    private int immersiveMode = 0;
    /**
     * Derived from Typeface.DEFAULT with the ITALIC style, rather than from a family name like the
     * black and medium fonts.
     */
    private Typeface italicFont = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
    /**
     * The light template; like the other two, its getter gives out the object itself.
     */
    private ADRColorTemplate lightTemplate = new ADRColorTemplate(0xFFFFFFFF, 0xFF202020);
    // translucent blue over links
    private int linksHighlightColor = 0x400077CC;
    /**
     * The media screen's four colours all start unset.
     */
    private int mediaScreenBackgroundColorInt = Integer.MIN_VALUE;
    private int mediaScreenLegendGradientEndColorInt = Integer.MIN_VALUE;
    private int mediaScreenLegendGradientStartColorInt = Integer.MIN_VALUE;
    private int mediaScreenLegendTextColorInt = Integer.MIN_VALUE;
    private Typeface mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private Drawable pdfArticleSmallDrawable = null;
    private int pdfArticleSmallResourceId = R.drawable.adaptive_adr_pdf_article_small;
    private int pdfBookmarkOnTextColorInt = Integer.MIN_VALUE;
    private Drawable pdfDoublePageModeDrawable = null;
    private int pdfDoublePageModeResourceId = R.drawable.adaptive_adr_pdf_double_page_mode;
    private int pdfScreenArticleCTAAvailableColorInt = Integer.MIN_VALUE;
    private int pdfScreenBackgroundColorInt = Integer.MIN_VALUE;
    /**
     * These two Drawables have no resource-id field in this class, unlike most icons here.
     */
    private Drawable pdfScreenBookmarkOnLeftDrawable = null;
    private Drawable pdfScreenBookmarkOnRightDrawable = null;
    private int pdfScreenSeekbarMaxColorInt = Integer.MIN_VALUE;
    private int pdfScreenSeekbarMinColorInt = Integer.MIN_VALUE;
    /**
     * The seekbar thumb follows the usual pair: a Drawable starting null and a resource id with a
     * default.
     */
    private Drawable pdfSeekbarThumbDrawable = null;
    private int pdfSeekbarThumbResourceId = R.drawable.adaptive_adr_pdf_seekbar_thumb;
    private Drawable pdfSinglePageModeDrawable = null;
    private int pdfSinglePageModeResourceId = R.drawable.adaptive_adr_pdf_single_page_mode;
    private Drawable pdfTocLargeDrawable = null;
    private int pdfTocLargeResourceId = R.drawable.adaptive_adr_pdf_toc_large;
    private int preferencesBackgroundColorInt = Integer.MIN_VALUE;
    /**
     * The disabled states of the font-size and line-height buttons exist only as resource ids;
     * none of the four has a Drawable field to replace it.
     */
    private int preferencesFontSizeDownDisableResourceId = R.drawable.adaptive_adr_preferences_font_size_down_disable;
    private Drawable preferencesFontSizeDownDrawable = null;
    private int preferencesFontSizeDownResourceId = R.drawable.adaptive_adr_preferences_font_size_down;
    private int preferencesFontSizeUpDisableResourceId = R.drawable.adaptive_adr_preferences_font_size_up_disable;
    private Drawable preferencesFontSizeUpDrawable = null;
    private int preferencesFontSizeUpResourceId = R.drawable.adaptive_adr_preferences_font_size_up;
    private int preferencesLineHeightDownDisableResourceId = R.drawable.adaptive_adr_preferences_line_height_down_disable;
    private Drawable preferencesLineHeightDownDrawable = null;
    private int preferencesLineHeightDownResourceId = R.drawable.adaptive_adr_preferences_line_height_down;
    private int preferencesLineHeightUpDisableResourceId = R.drawable.adaptive_adr_preferences_line_height_up_disable;
    private Drawable preferencesLineHeightUpDrawable = null;
    private int preferencesLineHeightUpResourceId = R.drawable.adaptive_adr_preferences_line_height_up;
    private int preferencesSeparatorsColorInt = Integer.MIN_VALUE;
    /**
     * Every table-of-contents colour from here to tocMyBookmarksBackgroundColor starts unset, some
     * with the Int suffix and some without.
     */
    private int tocActiveHeaderBackgroundColor = Integer.MIN_VALUE;
    private int tocArticleCellAbstractColorInt = Integer.MIN_VALUE;
    private int tocArticleCellCategoryBackgroundColorInt = Integer.MIN_VALUE;
    private int tocArticleCellCategoryTextColorInt = Integer.MIN_VALUE;
    private int tocArticleCellPageNumberTextColorInt = Integer.MIN_VALUE;
    private int tocArticleCellTitleColorInt = Integer.MIN_VALUE;
    private int tocArticleSeparatorColorInt = Integer.MIN_VALUE;
    private int tocBackgroundColorInt = Integer.MIN_VALUE;
    private int tocInactiveHeaderBackgroundColor = Integer.MIN_VALUE;
    private int tocMyBookmarksBackgroundColor = Integer.MIN_VALUE;
    private Drawable tocShowBookmarksDrawable = null;
    private int tocShowBookmarksResourceId = R.drawable.adaptive_adr_toc_show_bookmarks;
    /**
     * Both flags default to false and, as plain booleans, have no unset value.
     */
    private boolean usePageSeek = false;
    private boolean shouldShowMenuWhenLaunch = false;

    /**
     * Each call returns a new instance holding the initializers' values. Its ADRColorTemplate
     * objects are new as well, whereas a clone's are shared with its source.
     */
    public static ADRDesignParameter getDefault() {
        return new ADRDesignParameter();
    }

    /**
     * Returns the template object itself, not a copy, so a change made through it reaches this
     * instance and every clone of it.
     */
    public ADRColorTemplate getAlternativeTemplate() {
        return alternativeTemplate;
    }

    /**
     * An R.style id that the caller resolves.
     */
    public int getAppbarTextStyle() {
        return appbarTextStyle;
    }

    /**
     * May return null; getArticleCloseButtonResourceId below always has a value, since its field
     * holds an R.drawable id by default.
     */
    public Drawable getArticleCloseButtonDrawable() {
        return articleCloseButtonDrawable;
    }

    public int getArticleCloseButtonResourceId() {
        return articleCloseButtonResourceId;
    }

    public Drawable getArticleNextArrowDrawable() {
        return articleNextArrowDrawable;
    }

    public int getArticleNextArrowResourceId() {
        return articleNextArrowResourceId;
    }

    /**
     * Returns Integer.MIN_VALUE unless a colour was set; test it with ==, because a sign test
     * fails for opaque colours.
     */
    public int getArticleScreenBottomMenuBackgroundEndColorInt() {
        return articleScreenBottomMenuBackgroundEndColorInt;
    }

    public int getArticleScreenBottomMenuBackgroundStartColorInt() {
        return articleScreenBottomMenuBackgroundStartColorInt;
    }

    public int getArticleScreenBottomMenuTextColorInt() {
        return articleScreenBottomMenuTextColorInt;
    }

    public int getArticleScreenNextViewCTAColorInt() {
        return articleScreenNextViewCTAColorInt;
    }

    public Drawable getArticleSettingsDrawable() {
        return articleSettingsDrawable;
    }

    public int getArticleSettingsResourceId() {
        return articleSettingsResourceId;
    }

    /**
     * Returns the Typeface created at construction, the same object a clone returns.
     */
    public Typeface getBlackFont() {
        return blackFont;
    }

    public Typeface getBoldFont() {
        return boldFont;
    }

    /**
     * The same object on every call and in every clone.
     */
    public ADRColorTemplate getDarkTemplate() {
        return darkTemplate;
    }

    public Typeface getDefaultFont() {
        return defaultFont;
    }

    public Drawable getDeleteBookmarkDrawable() {
        return deleteBookmarkDrawable;
    }

    public int getDeleteBookmarkResourceId() {
        return deleteBookmarkResourceId;
    }

    public Drawable getEpubBookmarkOffDrawable() {
        return epubBookmarkOffDrawable;
    }

    public int getEpubBookmarkOffResourceId() {
        return epubBookmarkOffResourceId;
    }

    public Drawable getEpubBookmarkOnDrawable() {
        return epubBookmarkOnDrawable;
    }

    public int getEpubBookmarkOnResourceId() {
        return epubBookmarkOnResourceId;
    }

    public int getEpubBottomMenuBackgroundEndColorInt() {
        return epubBottomMenuBackgroundEndColorInt;
    }

    public int getEpubBottomMenuBackgroundStartColorInt() {
        return epubBottomMenuBackgroundStartColorInt;
    }

    public int getEpubBottomMenuTextColorInt() {
        return epubBottomMenuTextColorInt;
    }

    public Drawable getEpubCloseButtonDrawable() {
        return epubCloseButtonDrawable;
    }

    public int getEpubCloseButtonResourceId() {
        return epubCloseButtonResourceId;
    }

    /**
     * On a fresh instance this returns Integer.MIN_VALUE.
     */
    public int getEpubLoaderColorInt() {
        return epubLoaderColorInt;
    }

    public int getEpubProgressBarFirstColor() {
        return epubProgressBarFirstColor;
    }

    public int getEpubProgressBarSecondColor() {
        return epubProgressBarSecondColor;
    }

    public int getEpubReadingProgressBookmarkColorInt() {
        return epubReadingProgressBookmarkColorInt;
    }

    public Drawable getEpubSettingsButtonDrawable() {
        return epubSettingsButtonDrawable;
    }

    public int getEpubSettingsButtonResourceId() {
        return epubSettingsButtonResourceId;
    }

    public Drawable getEpubTableOfContentDrawable() {
        return epubTableOfContentDrawable;
    }

    public int getEpubTableOfContentResourceId() {
        return epubTableOfContentResourceId;
    }

    public int getEpubTopMenuBackgroundColorInt() {
        return epubTopMenuBackgroundColorInt;
    }

    public int getEpubTopMenuTextColorInt() {
        return epubTopMenuTextColorInt;
    }

    public Drawable getGlobalBookmarkOnLeftDrawable() {
        return globalBookmarkOnLeftDrawable;
    }

    public int getGlobalBookmarkOnLeftResourceId() {
        return globalBookmarkOnLeftResourceId;
    }

    public Drawable getGlobalBookmarkOnRightDrawable() {
        return globalBookmarkOnRightDrawable;
    }

    public int getGlobalBookmarkOnRightResourceId() {
        return globalBookmarkOnRightResourceId;
    }

    public int getGlobalBottomMenuBackgroundEndColorInt() {
        return globalBottomMenuBackgroundEndColorInt;
    }

    public int getGlobalBottomMenuBackgroundStartColorInt() {
        return globalBottomMenuBackgroundStartColorInt;
    }

    /**
     * Has a real default, so a fresh instance never returns the unset value here.
     */
    public int getGlobalFirstColorInt() {
        return globalFirstColorInt;
    }

    /**
     * On a fresh instance this returns Integer.MIN_VALUE, even though it is a global colour.
     */
    public int getGlobalHighlightedTextColorInt() {
        return globalHighlightedTextColorInt;
    }

    public int getGlobalNoBookmarkBackgroundColorInt() {
        return globalNoBookmarkBackgroundColorInt;
    }

    public int getGlobalSecondColorInt() {
        return globalSecondColorInt;
    }

    /**
     * Has a real default, like the global first, second and third colours.
     */
    public int getGlobalTextColorInt() {
        return globalTextColorInt;
    }

    public int getGlobalThirdColorInt() {
        return globalThirdColorInt;
    }

    public int getGlobalTopMenuBackgroundColorInt() {
        return globalTopMenuBackgroundColorInt;
    }

    public Drawable getGlobalTopMenuExitDrawable() {
        return globalTopMenuExitDrawable;
    }

    public int getGlobalTopMenuExitResourceId() {
        return globalTopMenuExitResourceId;
    }

    public Drawable getGlobalTopMenuNoBookmarkDrawableLeft() {
        return globalTopMenuNoBookmarkDrawableLeft;
    }

    public Drawable getGlobalTopMenuNoBookmarkDrawableRight() {
        return globalTopMenuNoBookmarkDrawableRight;
    }

    public int getGlobalTopMenuNoBookmarkLeftResourceId() {
        return globalTopMenuNoBookmarkLeftResourceId;
    }

    public int getGlobalTopMenuNoBookmarkRightResourceId() {
        return globalTopMenuNoBookmarkRightResourceId;
    }

    /**
     * An int colour despite the name lacking the Int suffix; Integer.MIN_VALUE when unset.
     */
    public int getGlobalTopMenuTextColor() {
        return globalTopMenuTextColor;
    }

    public int getGlobalTopMenuUnderlineColorInt() {
        return globalTopMenuUnderlineColorInt;
    }

    /**
     * 0 on a fresh instance; the field's comment gives the meanings of 0, 1 and 2.
     */
    public int getImmersiveMode() {
        return immersiveMode;
    }

    public Typeface getItalicFont() {
        return italicFont;
    }

    /**
     * Returns the template object itself; it is shared with clones.
     */
    public ADRColorTemplate getLightTemplate() {
        return lightTemplate;
    }

    /**
     * Always returns a usable colour on a fresh instance, since the field has a default rather
     * than the unset value.
     */
    public int getLinksHighlightColor() {
        return linksHighlightColor;
    }

    public int getMediaScreenBackgroundColorInt() {
        return mediaScreenBackgroundColorInt;
    }

    public int getMediaScreenLegendGradientEndColorInt() {
        return mediaScreenLegendGradientEndColorInt;
    }

    public int getMediaScreenLegendGradientStartColorInt() {
        return mediaScreenLegendGradientStartColorInt;
    }

    public int getMediaScreenLegendTextColorInt() {
        return mediaScreenLegendTextColorInt;
    }

    public Typeface getMediumFont() {
        return mediumFont;
    }

    public Drawable getPdfArticleSmallDrawable() {
        return pdfArticleSmallDrawable;
    }

    public int getPdfArticleSmallResourceId() {
        return pdfArticleSmallResourceId;
    }

    public int getPdfBookmarkOnTextColorInt() {
        return pdfBookmarkOnTextColorInt;
    }

    public Drawable getPdfDoublePageModeDrawable() {
        return pdfDoublePageModeDrawable;
    }

    public int getPdfDoublePageModeResourceId() {
        return pdfDoublePageModeResourceId;
    }

    public int getPdfScreenArticleCTAAvailableColorInt() {
        return pdfScreenArticleCTAAvailableColorInt;
    }

    public int getPdfScreenBackgroundColorInt() {
        return pdfScreenBackgroundColorInt;
    }

    /**
     * May return null, and there is no matching resource-id getter for this icon.
     */
    public Drawable getPdfScreenBookmarkOnLeftDrawable() {
        return pdfScreenBookmarkOnLeftDrawable;
    }

    public Drawable getPdfScreenBookmarkOnRightDrawable() {
        return pdfScreenBookmarkOnRightDrawable;
    }

    public int getPdfScreenSeekbarMaxColorInt() {
        return pdfScreenSeekbarMaxColorInt;
    }

    public int getPdfScreenSeekbarMinColorInt() {
        return pdfScreenSeekbarMinColorInt;
    }

    public Drawable getPdfSeekbarThumbDrawable() {
        return pdfSeekbarThumbDrawable;
    }

    public int getPdfSeekbarThumbResourceId() {
        return pdfSeekbarThumbResourceId;
    }

    public Drawable getPdfSinglePageModeDrawable() {
        return pdfSinglePageModeDrawable;
    }

    public int getPdfSinglePageModeResourceId() {
        return pdfSinglePageModeResourceId;
    }

    public Drawable getPdfTocLargeDrawable() {
        return pdfTocLargeDrawable;
    }

    public int getPdfTocLargeResourceId() {
        return pdfTocLargeResourceId;
    }

    public int getPreferencesBackgroundColorInt() {
        return preferencesBackgroundColorInt;
    }

    /**
     * Only a resource id exists for this disabled-state icon, so there is no Drawable getter to
     * consult first.
     */
    public int getPreferencesFontSizeDownDisableResourceId() {
        return preferencesFontSizeDownDisableResourceId;
    }

    public Drawable getPreferencesFontSizeDownDrawable() {
        return preferencesFontSizeDownDrawable;
    }

    public int getPreferencesFontSizeDownResourceId() {
        return preferencesFontSizeDownResourceId;
    }

    public int getPreferencesFontSizeUpDisableResourceId() {
        return preferencesFontSizeUpDisableResourceId;
    }

    public Drawable getPreferencesFontSizeUpDrawable() {
        return preferencesFontSizeUpDrawable;
    }

    public int getPreferencesFontSizeUpResourceId() {
        return preferencesFontSizeUpResourceId;
    }

    public int getPreferencesLineHeightDownDisableResourceId() {
        return preferencesLineHeightDownDisableResourceId;
    }

    public Drawable getPreferencesLineHeightDownDrawable() {
        return preferencesLineHeightDownDrawable;
    }

    public int getPreferencesLineHeightDownResourceId() {
        return preferencesLineHeightDownResourceId;
    }

    public int getPreferencesLineHeightUpDisableResourceId() {
        return preferencesLineHeightUpDisableResourceId;
    }

    public Drawable getPreferencesLineHeightUpDrawable() {
        return preferencesLineHeightUpDrawable;
    }

    public int getPreferencesLineHeightUpResourceId() {
        return preferencesLineHeightUpResourceId;
    }

    public int getPreferencesSeparatorsColorInt() {
        return preferencesSeparatorsColorInt;
    }

    public int getTocActiveHeaderBackgroundColor() {
        return tocActiveHeaderBackgroundColor;
    }

    public int getTocArticleCellAbstractColorInt() {
        return tocArticleCellAbstractColorInt;
    }

    public int getTocArticleCellCategoryBackgroundColorInt() {
        return tocArticleCellCategoryBackgroundColorInt;
    }

    public int getTocArticleCellCategoryTextColorInt() {
        return tocArticleCellCategoryTextColorInt;
    }

    public int getTocArticleCellPageNumberTextColorInt() {
        return tocArticleCellPageNumberTextColorInt;
    }

    public int getTocArticleCellTitleColorInt() {
        return tocArticleCellTitleColorInt;
    }

    public int getTocArticleSeparatorColorInt() {
        return tocArticleSeparatorColorInt;
    }

    public int getTocBackgroundColorInt() {
        return tocBackgroundColorInt;
    }

    public int getTocInactiveHeaderBackgroundColor() {
        return tocInactiveHeaderBackgroundColor;
    }

    /**
     * On a fresh instance this returns Integer.MIN_VALUE, like every table-of-contents colour.
     */
    public int getTocMyBookmarksBackgroundColor() {
        return tocMyBookmarksBackgroundColor;
    }

    public Drawable getTocShowBookmarksDrawable() {
        return tocShowBookmarksDrawable;
    }

    public int getTocShowBookmarksResourceId() {
        return tocShowBookmarksResourceId;
    }

    /**
     * false on a fresh instance.
     */
    public boolean isUsePageSeek() {
        return usePageSeek;
    }

    /**
     * false on a fresh instance; this getter is named without an is or get prefix.
     */
    public boolean shouldShowMenuWhenLaunch() {
        return shouldShowMenuWhenLaunch;
    }

    /**
     * Object.clone makes a shallow copy, so the copy's Drawable, Typeface and ADRColorTemplate
     * fields point to the source's objects. Callers must cast the returned Object back to
     * ADRDesignParameter.
     */
    @Override
    public Object clone() {
        try {
            // Allocates an object of the same class and copies each field's value into it.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws CloneNotSupportedException only for classes that do not
            // implement Cloneable, and this one does, so this branch is not reached. Wrapping the
            // exception keeps the checked exception out of clone's signature.
            throw new AssertionError(e);
        }
    }
}
