/*
 * Gives readable names to resource ids from R, grouped by resource kind, so callers can reach
 * layouts, view ids, strings, styleable attributes, an XML file and dimensions through these
 * nested classes. Each constant copies its R value when its class is initialised.
 */
package se.ralnoro.android.databinding;

import se.ralnoro.android.R;

/**
 * Resource ids under the names the card bindings, dialogs and views use (aliases of R).
 */
public final class AppConfig {
    /**
     * Private so the holder is never instantiated; only the static nested classes are used.
     */
    private AppConfig() {
    }

    public static final class Layout {
        public static final int common_row_item_layout = R.layout.common_row_item_layout;
        public static final int contextual_card_view_layout = R.layout.contextual_card_view_layout;
        public static final int contextual_card_view_layout_wrapper = R.layout.contextual_card_view_layout_wrapper;
        public static final int simple_card_view_layout = R.layout.simple_card_view_layout;
        public static final int fingerprint_dialog_fragment = R.layout.fingerprint_dialog_fragment;
        public static final int fragment_pin_input = R.layout.fragment_pin_input;
        public static final int progress_dialog = R.layout.progress_dialog;
        public static final int view_action_bar_menu_item = R.layout.view_action_bar_menu_item;
    }

    public static final class Id {
        public static final int btn_value = R.id.btn_value;
        public static final int card_view = R.id.card_view;
        public static final int dismiss_button = R.id.dismiss_button;
        public static final int failure_text = R.id.failure_text;
        public static final int icon_selected = R.id.icon_selected;
        public static final int insert_pin_view = R.id.insert_pin_view;
        public static final int message = R.id.message;
        public static final int more_button = R.id.more_button;
        public static final int text_view = R.id.text_view;
        public static final int title_container = R.id.title_container;
        public static final int title_text = R.id.title_text;
    }

    public static final class Strings {
        public static final int fingerprint_button_ok = R.string.fingerprint_button_ok;
        public static final int fingerprint_error_description = R.string.fingerprint_error_description;
        public static final int fingerprint_failure_description = R.string.fingerprint_failure_description;
        public static final int not_possible_to_open_external = R.string.not_possible_to_open_external;
        public static final int ok = R.string.ok;
    }

    public static final class Styleable {
        /**
         * This is the whole attribute array for CustomTextView, as handed to
         * obtainStyledAttributes.
         */
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        /**
         * This is an index into that array, not a resource id. The alias is named text but points
         * to the ctvText attribute.
         */
        public static final int CustomTextView_text = R.styleable.CustomTextView_ctvText;
    }

    public static final class TrackerKeys {
        /**
         * This is the id of an XML resource, not a string value.
         */
        public static final int global_tracker = R.xml.global_tracker;
    }

    /**
     * Unlike the other groups this class name is lowercase, so callers write AppConfig.dimen. The
     * values are dimension ids that Resources turns into sizes.
     */
    public static final class dimen {
        public static final int lay_padding = R.dimen.lay_padding;
        public static final int lay_padding_half = R.dimen.lay_padding_half;
    }
}
