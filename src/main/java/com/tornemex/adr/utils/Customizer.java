/*
 * Resolves the colors, fonts and icons that the PDF, table-of-contents, EPUB, article, media and
 * preferences screens draw with, working from one ADRDesignParameter that is passed to every
 * static method. Colors follow fallback chains. A screen-specific int is used unless it equals
 * Integer.MIN_VALUE, which serves as the unset marker. In that case the method drops to a broader
 * setting, such as a top-menu or bottom-menu color, and finally to one of the three global colors
 * or the global text color, sometimes passed through ColorUtils.setAlphaComponent with a fixed alpha. Drawables follow
 * the same idea with null as the unset marker, ending in the parameter's resource id, which is
 * handed to ResourcesCompat.getDrawable together with the caller's Context resources and theme. The class keeps no
 * state, so every result depends only on the arguments, and a few methods combine resolved values
 * into StateListDrawable objects for pressed or enabled states.
 */
package com.tornemex.adr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.tornemex.adr.ADRDesignParameter;
import com.tornemex.adr.R;
import com.tornemex.adr.core.preference.ADRColorTemplate;

/**
 * Holds only static methods, and each one takes the ADRDesignParameter explicitly, so values can
 * be resolved for any parameter set without keeping a reference to it here.
 */
public class Customizer {

    /**
     * The three template getters pass straight through to the parameter; no fallback of their own
     * is applied here.
     */
    public static ADRColorTemplate getLightTemplate(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getLightTemplate();
    }

    public static ADRColorTemplate getDarkTemplate(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getDarkTemplate();
    }

    public static ADRColorTemplate getAlternativeTemplate(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getAlternativeTemplate();
    }

    /**
     * Font getters also pass through unchanged. getEpubButtonsFont and getEpubTitleFont reuse the
     * default and bold fonts, so changing those fonts also changes the EPUB text.
     */
    public static Typeface getDefaultFont(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getDefaultFont();
    }

    public static Typeface getMediumFont(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getMediumFont();
    }

    public static Typeface getItalicFont(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getItalicFont();
    }

    public static Typeface getBoldFont(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getBoldFont();
    }

    public static Typeface getBlackFont(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getBlackFont();
    }

    /**
     * The three global colors are the root of most chains below. The first color backs separators,
     * headers and the seekbar max color. The second backs screen and menu backgrounds. The third
     * backs call-to-action, loader and progress accents.
     */
    public static int getFirstColor(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getGlobalFirstColorInt();
    }

    public static int getSecondColor(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getGlobalSecondColorInt();
    }

    public static int getThirdColor(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getGlobalThirdColorInt();
    }

    /**
     * The global text color is the last fallback for every text color in this class, reached
     * either directly or through getHighlightedTextColor and getTopMenuTextColor.
     */
    public static int getDefaultTextColor(@NonNull ADRDesignParameter designParameter) {
        return designParameter.getGlobalTextColorInt();
    }

    /**
     * Every int getter checked in this class treats Integer.MIN_VALUE as "not set". A color whose
     * packed int is exactly 0x80000000 therefore always reads as unset and falls back instead.
     */
    public static int getHighlightedTextColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalHighlightedTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getGlobalHighlightedTextColorInt();
        }
        return designParameter.getGlobalTextColorInt();
    }

    /**
     * A custom drawable on the parameter wins. Only when it is null is the resource id passed to
     * ResourcesCompat.getDrawable with the context's resources and theme, so the Context is used only on that path.
     */
    public static Drawable getGlobalTocLargeDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfTocLargeDrawable() != null) {
            return designParameter.getPdfTocLargeDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPdfTocLargeResourceId(), context.getTheme());
    }

    /**
     * Shares its custom override with getGlobalTocLargeDrawable, so a custom PDF TOC large
     * drawable is returned by both methods. Without one, the result comes from
     * getTocShowBookmarksDrawable and its own custom-then-resource order.
     */
    public static Drawable getGlobalMyBookmarksLargeDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfTocLargeDrawable() != null) {
            return designParameter.getPdfTocLargeDrawable();
        }
        return Customizer.getTocShowBookmarksDrawable(designParameter,context);
    }

    /**
     * Uses the same custom-or-resource order as getGlobalTocLargeDrawable, with the small article
     * icon's own override and resource id.
     */
    public static Drawable getPdfArticleSmallDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfArticleSmallDrawable() != null) {
            return designParameter.getPdfArticleSmallDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPdfArticleSmallResourceId(), context.getTheme());
    }

    /**
     * Two-step chain: its own color first, then getHighlightedTextColor, which in turn falls back
     * to the global text color. With neither override set, the result equals getDefaultTextColor.
     */
    public static int getPdfBookmarkOnTextColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPdfBookmarkOnTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getPdfBookmarkOnTextColorInt();
        }
        return getHighlightedTextColor(designParameter);
    }

    /**
     * When unset, the first color and 204 are passed to ColorUtils.setAlphaComponent. Each number given to ColorUtils.setAlphaComponent in this
     * class is a fixed literal at its call site and is not derived from the parameter.
     */
    public static int getNoBookmarkBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalNoBookmarkBackgroundColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getFirstColor(designParameter), 204);
        } else {
            return designParameter.getGlobalNoBookmarkBackgroundColorInt();
        }
    }

    /**
     * Falls back to the second color, the same default used by the TOC background and the media
     * screen background.
     */
    public static int getPdfScreenBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPdfScreenBackgroundColorInt() == Integer.MIN_VALUE) {
            return getSecondColor(designParameter);
        } else {
            return designParameter.getPdfScreenBackgroundColorInt();
        }
    }

    /**
     * Falls back to the third color. getPdfScreenArticleCtaBackground builds both of its states
     * from this value, so overriding it recolors the pressed state as well.
     */
    public static int getPdfScreenArticlesCtaAvailableColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPdfScreenArticleCTAAvailableColorInt() == Integer.MIN_VALUE) {
            return getThirdColor(designParameter);
        } else {
            return designParameter.getPdfScreenArticleCTAAvailableColorInt();
        }
    }

    /**
     * By default the seekbar takes its min color from the third global color and its max color
     * from the first.
     */
    public static int getPdfScreenSeekbarMinColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPdfScreenSeekbarMinColorInt()  == Integer.MIN_VALUE) {
            return getThirdColor(designParameter);
        } else {
            return designParameter.getPdfScreenSeekbarMinColorInt();
        }
    }

    /**
     * The max color falls back to the first color, which differs from the min color's default.
     */
    public static int getPdfScreenSeekbarMaxColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPdfScreenSeekbarMaxColorInt() == Integer.MIN_VALUE) {
            return getFirstColor(designParameter);
        } else {
            return designParameter.getPdfScreenSeekbarMaxColorInt();
        }
    }

    /**
     * The left and right bookmark-on icons resolve independently. A custom left drawable never
     * stands in for a missing right one, and the reverse also holds.
     */
    public static Drawable getGlobalBookmarkOnLeftDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getGlobalBookmarkOnLeftDrawable() != null) {
            return designParameter.getGlobalBookmarkOnLeftDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getGlobalBookmarkOnLeftResourceId(), context.getTheme());
    }

    public static Drawable getGlobalBookmarkOnRightDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getGlobalBookmarkOnRightDrawable() != null) {
            return designParameter.getGlobalBookmarkOnRightDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getGlobalBookmarkOnRightResourceId(), context.getTheme());
    }

    /**
     * The unsided variant always returns the left icon. Customizing only the right icon therefore
     * never affects callers of this method.
     */
    public static Drawable getGlobalBookmarkOnDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        return getGlobalBookmarkOnLeftDrawable(designParameter, context);
    }

    /**
     * The left and right no-bookmark icons resolve independently, each with its own override and
     * resource id.
     */
    public static Drawable getGlobalTopMenuNoBookmarkDrawableLeft(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getGlobalTopMenuNoBookmarkDrawableLeft() != null) {
            return designParameter.getGlobalTopMenuNoBookmarkDrawableLeft();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getGlobalTopMenuNoBookmarkLeftResourceId(), context.getTheme());
    }

    public static Drawable getGlobalTopMenuNoBookmarkDrawableRight(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getGlobalTopMenuNoBookmarkDrawableRight() != null) {
            return designParameter.getGlobalTopMenuNoBookmarkDrawableRight();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getGlobalTopMenuNoBookmarkRightResourceId(), context.getTheme());
    }

    /**
     * Always returns the left variant, so it reaches the same override and resource id as
     * getGlobalTopMenuNoBookmarkDrawableLeft.
     */
    public static Drawable getGlobalTopMenuNoBookmarkDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        return getGlobalTopMenuNoBookmarkDrawableLeft(designParameter, context);
    }

    /**
     * The custom exit drawable is also the second choice in getEpubCloseButtonDrawable and
     * getArticleCloseDrawable. Setting it therefore changes those buttons when they have no
     * override of their own.
     */
    public static Drawable getGlobalTopMenuExitDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getGlobalTopMenuExitDrawable() != null) {
            return designParameter.getGlobalTopMenuExitDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getGlobalTopMenuExitResourceId(), context.getTheme());
    }

    /**
     * getEpubTopMenuTextColorInt falls back to this method, so the EPUB top menu text follows this
     * value unless it has its own color.
     */
    public static int getTopMenuTextColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalTopMenuTextColor() == Integer.MIN_VALUE) {
            return getDefaultTextColor(designParameter);
        } else {
            return designParameter.getGlobalTopMenuTextColor();
        }
    }

    /**
     * When unset, the second color and 204 are passed to ColorUtils.setAlphaComponent. getEpubTopMenuBackgroundColorInt
     * reaches the same value when its own color is unset.
     */
    public static int getTopMenuBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalTopMenuBackgroundColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getSecondColor(designParameter), 204);
        } else {
            return designParameter.getGlobalTopMenuBackgroundColorInt();
        }
    }

    // Falls back to the first color while the top menu underline is not customized
    public static int getTopMenuUnderlineColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalTopMenuUnderlineColorInt() == Integer.MIN_VALUE) {
            return getFirstColor(designParameter);
        } else {
            return designParameter.getGlobalTopMenuUnderlineColorInt();
        }
    }

    /**
     * The inactive header defaults to the first color and the active header to the third. An
     * uncustomized TOC therefore shows different header colors for the two states.
     */
    public static int getTocInactiveHeaderBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocInactiveHeaderBackgroundColor() == Integer.MIN_VALUE) {
            return getFirstColor(designParameter);
        } else {
            return designParameter.getTocInactiveHeaderBackgroundColor();
        }
    }

    /**
     * The active header falls back to the third color, the accent shared with call-to-action and
     * progress colors.
     */
    public static int getTocActiveHeaderBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocActiveHeaderBackgroundColor() == Integer.MIN_VALUE) {
            return getThirdColor(designParameter);
        } else {
            return designParameter.getTocActiveHeaderBackgroundColor();
        }
    }

    /**
     * Falls back to the first color, the same default as the inactive header and the article
     * separators.
     */
    public static int getTocMyBookmarksBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocMyBookmarksBackgroundColor() == Integer.MIN_VALUE) {
            return getFirstColor(designParameter);
        } else {
            return designParameter.getTocMyBookmarksBackgroundColor();
        }
    }

    /**
     * Custom drawable first, then the resource id. getGlobalMyBookmarksLargeDrawable ends here
     * when no PDF TOC large drawable is set.
     */
    public static Drawable getTocShowBookmarksDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getTocShowBookmarksDrawable() != null) {
            return designParameter.getTocShowBookmarksDrawable();
        }
        return ResourcesCompat.getDrawable(context.getResources(), designParameter.getTocShowBookmarksResourceId(), context.getTheme());
    }

    /**
     * Falls back to the second color.
     */
    public static int getTocBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocBackgroundColorInt() == Integer.MIN_VALUE) {
            return getSecondColor(designParameter);
        } else {
            return designParameter.getTocBackgroundColorInt();
        }
    }

    /**
     * Falls back to the first color.
     */
    public static int getTocArticleSeparatorColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleSeparatorColorInt() == Integer.MIN_VALUE) {
            return getFirstColor(designParameter);
        } else {
            return designParameter.getTocArticleSeparatorColorInt();
        }
    }

    /**
     * getEpubTocCellTitleTextColor returns this value directly, so overriding it also recolors
     * EPUB TOC titles.
     */
    public static int getTocArticleCellTitleColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleCellTitleColorInt() == Integer.MIN_VALUE) {
            return getDefaultTextColor(designParameter);
        } else {
            return designParameter.getTocArticleCellTitleColorInt();
        }
    }

    /**
     * When unset, the global text color and 178 are passed to ColorUtils.setAlphaComponent.
     * getEpubTocCellAbstractTextColor reuses this result, so PDF and EPUB abstracts share one
     * setting.
     */
    public static int getTocArticleCellAbstractColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleCellAbstractColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getDefaultTextColor(designParameter), 178);
        } else {
            return designParameter.getTocArticleCellAbstractColorInt();
        }
    }

    /**
     * Falls back to the plain global text color with no ColorUtils.setAlphaComponent step, unlike the abstract color.
     */
    public static int getTocArticleCellPageNumberTextColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleCellPageNumberTextColorInt() == Integer.MIN_VALUE) {
            return getDefaultTextColor(designParameter);
        } else {
            return designParameter.getTocArticleCellPageNumberTextColorInt();
        }
    }

    /**
     * Category text defaults to the second color, the same default as the TOC background.
     */
    public static int getTocArticleCellCategoryTextColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleCellCategoryTextColorInt() == Integer.MIN_VALUE) {
            return getSecondColor(designParameter);
        } else {
            return designParameter.getTocArticleCellCategoryTextColorInt();
        }
    }

    /**
     * When unset, the first color and 153 are passed to ColorUtils.setAlphaComponent.
     */
    public static int getTocArticleCellCategoryBackgroundColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getTocArticleCellCategoryBackgroundColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getFirstColor(designParameter), 153);
        } else {
            return designParameter.getTocArticleCellCategoryBackgroundColorInt();
        }
    }

    /**
     * EPUB fonts have no override of their own. They always follow the default font (buttons) and
     * the bold font (titles).
     */
    public static Typeface getEpubButtonsFont(@NonNull ADRDesignParameter designParameter) {
        return getDefaultFont(designParameter);
    }

    public static Typeface getEpubTitleFont(@NonNull ADRDesignParameter designParameter) {
        return getBoldFont(designParameter);
    }

    /**
     * Three-level chain: the EPUB color, then the top menu text color, then the global text color.
     */
    public static int getEpubTopMenuTextColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubTopMenuTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubTopMenuTextColorInt();
        } else {
            return getTopMenuTextColor(designParameter);
        }
    }

    /**
     * With nothing set, this resolves through getTopMenuBackgroundColor to ColorUtils.setAlphaComponent applied to the
     * second color and 204.
     */
    public static int getEpubTopMenuBackgroundColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubTopMenuBackgroundColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubTopMenuBackgroundColorInt();
        } else {
            return getTopMenuBackgroundColor(designParameter);
        }
    }

    /**
     * Three-level chain: the EPUB override, then the left no-bookmark top-menu override, then the
     * EPUB's own resource id. It never reaches the right no-bookmark drawable or the global
     * no-bookmark resource id.
     */
    public static Drawable getEpubBookmarkOffButtonDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getEpubBookmarkOffDrawable() != null) {
            return designParameter.getEpubBookmarkOffDrawable();
        } else if (designParameter.getGlobalTopMenuNoBookmarkDrawableLeft() != null) {
            return designParameter.getGlobalTopMenuNoBookmarkDrawableLeft();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getEpubBookmarkOffResourceId(), context.getTheme());
        }
    }

    /**
     * Four-level chain: the EPUB override, then the PDF screen left override, then the global left
     * override, then the EPUB resource id. Unlike getPdfScreenBookmarkOnLeftDrawable, it never
     * falls back to the global bookmark resource id.
     */
    public static Drawable getEpubBookmarkOnButtonDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getEpubBookmarkOnDrawable() != null) {
            return designParameter.getEpubBookmarkOnDrawable();
        } else if (designParameter.getPdfScreenBookmarkOnLeftDrawable() != null) {
            return designParameter.getPdfScreenBookmarkOnLeftDrawable();
        } else if (designParameter.getGlobalBookmarkOnLeftDrawable() != null) {
            return designParameter.getGlobalBookmarkOnLeftDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getEpubBookmarkOnResourceId(), context.getTheme());
        }
    }

    /**
     * Checks the EPUB close override, then the global exit override, then the EPUB close resource
     * id. It has the same shape as getArticleCloseDrawable.
     */
    public static Drawable getEpubCloseButtonDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getEpubCloseButtonDrawable() != null) {
            return designParameter.getEpubCloseButtonDrawable();
        } else if (designParameter.getGlobalTopMenuExitDrawable() != null) {
            return designParameter.getGlobalTopMenuExitDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getEpubCloseButtonResourceId(), context.getTheme());
        }
    }

    /**
     * Checks the EPUB settings override, then the article settings override, then the EPUB
     * resource id. A custom article settings icon therefore also shows on the EPUB screen.
     */
    public static Drawable getEpubSettingsButtonDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getEpubSettingsButtonDrawable() != null) {
            return designParameter.getEpubSettingsButtonDrawable();
        } else if (designParameter.getArticleSettingsDrawable() != null) {
            return designParameter.getArticleSettingsDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getEpubSettingsButtonResourceId(), context.getTheme());
        }
    }

    /**
     * Checks the EPUB override, then the PDF TOC large override, then the EPUB's own resource id.
     */
    public static Drawable getEpubTableOfContentDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getEpubTableOfContentDrawable() != null) {
            return designParameter.getEpubTableOfContentDrawable();
        } else if (designParameter.getPdfTocLargeDrawable() != null) {
            return designParameter.getPdfTocLargeDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getEpubTableOfContentResourceId(), context.getTheme());
        }
    }

    /**
     * Delegates to the TOC abstract color and adds no EPUB-specific override.
     */
    public static int getEpubTocCellAbstractTextColor(@NonNull ADRDesignParameter designParameter) {
        return getTocArticleCellAbstractColorInt(designParameter);
    }

    public static int getEpubTocCellTitleTextColor(@NonNull ADRDesignParameter designParameter) {
        return getTocArticleCellTitleColorInt(designParameter);
    }

    /**
     * Falls back to the third color, the same default as the first progress bar color.
     */
    public static int getEpubLoaderColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubLoaderColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubLoaderColorInt();
        } else {
            return getThirdColor(designParameter);
        }
    }

    /**
     * Falls back to the third color, the same default as the loader color.
     */
    public static int getEpubProgressBarFirstColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubProgressBarFirstColor() != Integer.MIN_VALUE) {
            return designParameter.getEpubProgressBarFirstColor();
        } else {
            return getThirdColor(designParameter);
        }
    }

    /**
     * Falls back to the constant Color.GRAY rather than to a global color, so this default does
     * not change when the global colors change.
     */
    public static int getEpubProgressBarSecondColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubProgressBarSecondColor() != Integer.MIN_VALUE) {
            return designParameter.getEpubProgressBarSecondColor();
        } else {
            return Color.GRAY;
        }
    }

    /**
     * Falls back directly to the global text color.
     */
    public static int getEpubBottomMenuTextColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubBottomMenuTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubBottomMenuTextColorInt();
        } else {
            return getDefaultTextColor(designParameter);
        }
    }

    /**
     * The shared bottom-menu start color. When unset, the second color and 100 are passed to
     * ColorUtils.setAlphaComponent. The EPUB, article and media legend start colors fall back to it.
     */
    public static int getBottomMenuBackgroundStartColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalBottomMenuBackgroundStartColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getSecondColor(designParameter), 100);
        } else {
            return designParameter.getGlobalBottomMenuBackgroundStartColorInt();
        }
    }

    /**
     * The shared end color. When unset, the second color and 224 are passed to ColorUtils.setAlphaComponent. It backs the
     * EPUB, article and media legend end colors.
     */
    public static int getBottomMenuBackgroundEndColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getGlobalBottomMenuBackgroundEndColorInt() == Integer.MIN_VALUE) {
            return ColorUtils.setAlphaComponent(getSecondColor(designParameter), 224);
        } else {
            return designParameter.getGlobalBottomMenuBackgroundEndColorInt();
        }
    }

    /**
     * Checks the EPUB override first, then the shared bottom-menu end color.
     */
    public static int getEpubBottomMenuBackgroundEndColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubBottomMenuBackgroundEndColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubBottomMenuBackgroundEndColorInt();
        } else {
            return getBottomMenuBackgroundEndColor(designParameter);
        }
    }

    /**
     * Checks the EPUB override first, then the shared bottom-menu start color.
     */
    public static int getEpubBottomMenuBackgroundStartColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubBottomMenuBackgroundStartColorInt() != Integer.MIN_VALUE) {
            return designParameter.getEpubBottomMenuBackgroundStartColorInt();
        } else {
            return getBottomMenuBackgroundStartColor(designParameter);
        }
    }

    /**
     * Falls back directly to the global text color, the same default as the EPUB bottom menu text.
     */
    public static int getArticleBottomMenuTextColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getArticleScreenBottomMenuTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getArticleScreenBottomMenuTextColorInt();
        } else {
            return getDefaultTextColor(designParameter);
        }
    }

    /**
     * Checks the article override first, then the shared start color. With nothing set, the result
     * is ColorUtils.setAlphaComponent applied to the second color and 100.
     */
    public static int getArticleBottomMenuStartColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getArticleScreenBottomMenuBackgroundStartColorInt() != Integer.MIN_VALUE) {
            return designParameter.getArticleScreenBottomMenuBackgroundStartColorInt();
        } else {
            return getBottomMenuBackgroundStartColor(designParameter);
        }
    }

    /**
     * Checks the article override first, then the shared end color. With nothing set, the result
     * is ColorUtils.setAlphaComponent applied to the second color and 224.
     */
    public static int getArticleBottomMenuEndColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getArticleScreenBottomMenuBackgroundEndColorInt() != Integer.MIN_VALUE) {
            return designParameter.getArticleScreenBottomMenuBackgroundEndColorInt();
        } else {
            return getBottomMenuBackgroundEndColor(designParameter);
        }
    }

    /**
     * Checks the article close override, then the global exit override, then the article close
     * resource id.
     */
    public static Drawable getArticleCloseDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getArticleCloseButtonDrawable() != null) {
            return designParameter.getArticleCloseButtonDrawable();
        } else if (designParameter.getGlobalTopMenuExitDrawable() != null) {
            return designParameter.getGlobalTopMenuExitDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getArticleCloseButtonResourceId(), context.getTheme());
        }
    }

    /**
     * Custom drawable or resource id, with no shared fallback.
     */
    public static Drawable getArticleNextArrowDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getArticleNextArrowDrawable() != null) {
            return designParameter.getArticleNextArrowDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getArticleNextArrowResourceId(), context.getTheme());
        }
    }

    /**
     * Falls back to the third color.
     */
    public static int getArticleNextCTAColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getArticleScreenNextViewCTAColorInt() != Integer.MIN_VALUE) {
            return designParameter.getArticleScreenNextViewCTAColorInt();
        } else {
            return getThirdColor(designParameter);
        }
    }

    /**
     * The custom article settings drawable also serves as the second choice in
     * getEpubSettingsButtonDrawable.
     */
    public static Drawable getArticleSettingsDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getArticleSettingsDrawable() != null) {
            return designParameter.getArticleSettingsDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getArticleSettingsResourceId(), context.getTheme());
        }
    }

    /**
     * Falls back to the second color.
     */
    public static int getMediaScreenBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getMediaScreenBackgroundColorInt() != Integer.MIN_VALUE) {
            return designParameter.getMediaScreenBackgroundColorInt();
        } else {
            return getSecondColor(designParameter);
        }
    }

    /**
     * When unset, the global text color and 128 are passed to ColorUtils.setAlphaComponent.
     */
    public static int getMediaScreenLegendTextColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getMediaScreenLegendTextColorInt() != Integer.MIN_VALUE) {
            return designParameter.getMediaScreenLegendTextColorInt();
        } else {
            return ColorUtils.setAlphaComponent(getDefaultTextColor(designParameter), 128);
        }
    }

    /**
     * Without a media-specific color, the legend gradient follows the shared bottom-menu start
     * color. Customizing the global bottom menu therefore recolors it too.
     */
    public static int getMediaScreenLegendGradientStartColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getMediaScreenLegendGradientStartColorInt() != Integer.MIN_VALUE) {
            return designParameter.getMediaScreenLegendGradientStartColorInt();
        } else {
            return getBottomMenuBackgroundStartColor(designParameter);
        }
    }

    /**
     * Same as the start color, using the shared bottom-menu end color.
     */
    public static int getMediaScreenLegendGradientEndColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getMediaScreenLegendGradientEndColorInt() != Integer.MIN_VALUE) {
            return designParameter.getMediaScreenLegendGradientEndColorInt();
        } else {
            return getBottomMenuBackgroundEndColor(designParameter);
        }
    }

    /**
     * Custom drawable or resource id.
     */
    public static Drawable getDeleteBookmarkDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getDeleteBookmarkDrawable() != null) {
            return designParameter.getDeleteBookmarkDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getDeleteBookmarkResourceId(), context.getTheme());
        }
    }

    /**
     * Creates a new StateListDrawable on each call. A StateListDrawable uses the first entry whose
     * states match, so the pressed entry must come before the enabled one; otherwise an enabled,
     * pressed view would show the transparent entry. A disabled view that is not pressed matches
     * no entry and draws nothing.
     */
    public static StateListDrawable getSettingsButtonBackground(@NonNull ADRDesignParameter designParameter) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed color comes from getPreferencesSeparatorsColor. By default that is ColorUtils.setAlphaComponent
        // applied to the second color and 25.
        ColorDrawable pressState = new ColorDrawable(Customizer.getPreferencesSeparatorsColor(designParameter));
        ColorDrawable normalState = new ColorDrawable(Color.TRANSPARENT);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressState);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalState);

        return stateListDrawable;
    }

    /**
     * Uses only the Context, not the design parameter. Only a pressed entry is added, so the
     * unpressed button draws nothing. When pressed, it shows white with alpha 33 of 255, with
     * corners rounded by the CTA corner dimension.
     */
    public static StateListDrawable getButtonBackground(@NonNull Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        PaintDrawable pressState = new PaintDrawable(Color.argb(33, 255, 255, 255));
        // getDimensionPixelSize gives an int pixel size, which is widened to the float radius that
        // setCornerRadius takes.
        pressState.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressState);
        return stateListDrawable;
    }

    public static Drawable getPdfDoublePageModeDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfDoublePageModeDrawable() != null) {
            return designParameter.getPdfDoublePageModeDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPdfDoublePageModeResourceId(), context.getTheme());
        }
    }

    public static Drawable getPdfSinglePageModeDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfSinglePageModeDrawable() != null) {
            return designParameter.getPdfSinglePageModeDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPdfSinglePageModeResourceId(), context.getTheme());
        }
    }

    /**
     * Checks the PDF screen override first, then the full global left chain: the global override,
     * then the global resource id.
     */
    public static Drawable getPdfScreenBookmarkOnLeftDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfScreenBookmarkOnLeftDrawable() != null) {
            return designParameter.getPdfScreenBookmarkOnLeftDrawable();
        } else {
            return Customizer.getGlobalBookmarkOnLeftDrawable(designParameter, context);
        }
    }

    /**
     * Mirrors the left variant using the right-side override, then the global right chain.
     */
    public static Drawable getPdfScreenBookmarkOnRightDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfScreenBookmarkOnRightDrawable() != null) {
            return designParameter.getPdfScreenBookmarkOnRightDrawable();
        } else {
            return Customizer.getGlobalBookmarkOnRightDrawable(designParameter, context);
        }
    }

    /**
     * Builds two rounded rectangles of the same radius. The normal one is filled with the CTA
     * available color. The pressed one is filled with that color passed through ColorUtils.setAlphaComponent with 190.
     */
    public static StateListDrawable getPdfScreenArticleCtaBackground(@NonNull Context context, @NonNull ADRDesignParameter designParameter) {
        GradientDrawable normalState = new GradientDrawable();
        normalState.setShape(GradientDrawable.RECTANGLE);
        // Uses the same corner dimension as getButtonBackground, so both press shapes have
        // matching corners.
        normalState.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner));
        normalState.setColor(Customizer.getPdfScreenArticlesCtaAvailableColor(designParameter));
        GradientDrawable pressState = new GradientDrawable();
        pressState.setShape(GradientDrawable.RECTANGLE);
        pressState.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.adaptive_adr_article_cta_corner));
        pressState.setColor(ColorUtils.setAlphaComponent(Customizer.getPdfScreenArticlesCtaAvailableColor(designParameter), 190));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must be added first. The empty state set added next matches any state
        // and acts as the default; added first, it would always win and the pressed look would
        // never appear.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressState);
        stateListDrawable.addState(new int[]{}, normalState);

        return stateListDrawable;
    }

    /**
     * A negative attribute matches when that state is absent. Every view is either enabled or not,
     * so exactly one of these two entries always applies.
     */
    public static StateListDrawable getPreferencesFontSizeUpDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, Customizer.getPreferencesFontSizeUpDisableDrawable(designParameter, context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, Customizer.getPreferencesFontSizeUpEnableDrawable(designParameter, context));
        return stateListDrawable;
    }

    /**
     * A single custom drawable serves both the disabled and the enabled entry; only the resource
     * fallback differs by state. With a custom drawable set, the button therefore looks the same
     * whether enabled or not.
     */
    public static Drawable getPreferencesFontSizeUpDisableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesFontSizeUpDrawable() != null) {
            return designParameter.getPreferencesFontSizeUpDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesFontSizeUpDisableResourceId(), context.getTheme());
        }
    }

    public static Drawable getPreferencesFontSizeUpEnableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesFontSizeUpDrawable() != null) {
            return designParameter.getPreferencesFontSizeUpDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesFontSizeUpResourceId(), context.getTheme());
        }
    }

    /**
     * Same disabled-then-enabled structure as the font-size-up button, resolved from the
     * font-size-down getters.
     */
    public static StateListDrawable getPreferencesFontSizeDownDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, Customizer.getPreferencesFontSizeDownDisableDrawable(designParameter, context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, Customizer.getPreferencesFontSizeDownEnableDrawable(designParameter, context));
        return stateListDrawable;
    }

    /**
     * One custom down drawable covers both states; without it, the disabled and enabled resource
     * ids are used.
     */
    public static Drawable getPreferencesFontSizeDownDisableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesFontSizeDownDrawable() != null) {
            return designParameter.getPreferencesFontSizeDownDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesFontSizeDownDisableResourceId(), context.getTheme());
        }
    }

    public static Drawable getPreferencesFontSizeDownEnableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesFontSizeDownDrawable() != null) {
            return designParameter.getPreferencesFontSizeDownDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesFontSizeDownResourceId(), context.getTheme());
        }
    }

    /**
     * Same two-entry state list, resolved from the line-height-up getters.
     */
    public static StateListDrawable getPreferencesLineHeightUpDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, Customizer.getPreferencesLineHeightUpDisableDrawable(designParameter, context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, Customizer.getPreferencesLineHeightUpEnableDrawable(designParameter, context));
        return stateListDrawable;
    }

    /**
     * One custom line-height-up drawable covers both states; without it, each state has its own
     * resource id.
     */
    public static Drawable getPreferencesLineHeightUpDisableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesLineHeightUpDrawable() != null) {
            return designParameter.getPreferencesLineHeightUpDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesLineHeightUpDisableResourceId(), context.getTheme());
        }
    }

    public static Drawable getPreferencesLineHeightUpEnableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesLineHeightUpDrawable() != null) {
            return designParameter.getPreferencesLineHeightUpDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesLineHeightUpResourceId(), context.getTheme());
        }
    }

    /**
     * Same two-entry state list, resolved from the line-height-down getters.
     */
    public static StateListDrawable getPreferencesLineHeightDownDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, Customizer.getPreferencesLineHeightDownDisableDrawable(designParameter, context));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, Customizer.getPreferencesLineHeightDownEnableDrawable(designParameter, context));
        return stateListDrawable;
    }

    /**
     * One custom line-height-down drawable covers both states; without it, the disabled and
     * enabled resource ids differ.
     */
    public static Drawable getPreferencesLineHeightDownDisableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesLineHeightDownDrawable() != null) {
            return designParameter.getPreferencesLineHeightDownDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesLineHeightDownDisableResourceId(), context.getTheme());
        }
    }

    public static Drawable getPreferencesLineHeightDownEnableDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPreferencesLineHeightDownDrawable() != null) {
            return designParameter.getPreferencesLineHeightDownDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPreferencesLineHeightDownResourceId(), context.getTheme());
        }
    }

    /**
     * Custom thumb drawable or resource id.
     */
    public static Drawable getPdfSeekbarThumbDrawable(@NonNull ADRDesignParameter designParameter, @NonNull Context context) {
        if (designParameter.getPdfSeekbarThumbDrawable() != null) {
            return designParameter.getPdfSeekbarThumbDrawable();
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), designParameter.getPdfSeekbarThumbResourceId(), context.getTheme());
        }
    }

    /**
     * Reads the global text color directly instead of through getDefaultTextColor; both give the
     * same value.
     */
    public static int getReadingProgressBookmarkColorInt(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getEpubReadingProgressBookmarkColorInt() == Integer.MIN_VALUE) {
            return designParameter.getGlobalTextColorInt();
        } else {
            return designParameter.getEpubReadingProgressBookmarkColorInt();
        }
    }

    /**
     * When unset, the second color and 25 are passed to ColorUtils.setAlphaComponent. getSettingsButtonBackground also
     * uses this value as its pressed color.
     */
    public static int getPreferencesSeparatorsColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPreferencesSeparatorsColorInt() != Integer.MIN_VALUE) {
            return designParameter.getPreferencesSeparatorsColorInt();
        } else {
            return ColorUtils.setAlphaComponent(getSecondColor(designParameter), 25);
        }
    }

    /**
     * Falls back to the constant Color.WHITE, which does not change when any global color changes.
     */
    public static int getPreferencesBackgroundColor(@NonNull ADRDesignParameter designParameter) {
        if (designParameter.getPreferencesBackgroundColorInt() != Integer.MIN_VALUE) {
            return designParameter.getPreferencesBackgroundColorInt();
        } else {
            return Color.WHITE;
        }
    }
}
