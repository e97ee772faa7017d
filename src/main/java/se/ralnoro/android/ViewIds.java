/*
 * Aliases of R's view ids and styleable arrays, grouped in nested classes so callers write
 * ViewIds.AncillaryViewIds.title instead of R.id.title. Each alias holds the same value as its R
 * field, so comparing a view's id against either gives the same result.
 */
package se.ralnoro.android;

/**
 * Resource ids under the names the ancillary screens and the custom views use (aliases of R).
 */
public final class ViewIds {
    /**
     * The private constructor means no instance is made; only the static fields of the nested
     * classes are used.
     */
    private ViewIds() {
    }

    /**
     * These are the view ids of the ancillary screens. Generic ones such as title, icon, status
     * and tab are resource ids that any layout may reuse, so a lookup finds the view within the
     * tree it is called on.
     */
    public static final class AncillaryViewIds {
        public static final int ancillaries = R.id.ancillaries;
        public static final int ancillaries_container = R.id.ancillaries_container;
        public static final int ancillary_amount = R.id.ancillary_amount;
        public static final int ancillary_arrow = R.id.ancillary_arrow;
        public static final int ancillary_image = R.id.ancillary_image;
        public static final int ancillary_info_link = R.id.ancillary_info_link;
        public static final int ancillary_name = R.id.ancillary_name;
        public static final int ancillary_passengers_list = R.id.ancillary_passengers_list;
        public static final int ancillary_row = R.id.ancillary_row;
        public static final int ancillary_tabs = R.id.ancillary_tabs;
        public static final int arrival_row = R.id.arrival_row;
        public static final int bound_info = R.id.bound_info;
        public static final int button_book_now = R.id.button_book_now;
        public static final int button_remove = R.id.button_remove;
        public static final int carrier = R.id.carrier;
        public static final int check_box = R.id.check_box;
        public static final int departure_row = R.id.departure_row;
        public static final int header_row = R.id.header_row;
        public static final int header_text = R.id.header_text;
        public static final int icon = R.id.icon;
        public static final int icon_close = R.id.icon_close;
        public static final int inbound_button = R.id.inbound_button;
        public static final int not_available_text = R.id.not_available_text;
        public static final int outbound_button = R.id.outbound_button;
        public static final int progress_bar = R.id.progress_bar;
        public static final int segmented_control = R.id.segmented_control;
        public static final int status = R.id.status;
        public static final int status_container = R.id.status_container;
        public static final int status_icon = R.id.status_icon;
        public static final int status_row = R.id.status_row;
        public static final int status_text = R.id.status_text;
        public static final int subtitle = R.id.subtitle;
        public static final int tab = R.id.tab;
        public static final int title = R.id.title;
        public static final int txt_first_name = R.id.txt_first_name;
        public static final int txt_last_name = R.id.txt_last_name;
        public static final int webview = R.id.webview;
    }

    /**
     * The lowercase name mirrors R.id. Both of its fields, icon and tab, are also in
     * AncillaryViewIds with the same values.
     */
    public static final class id {
        public static final int icon = R.id.icon;
        public static final int tab = R.id.tab;
    }

    /**
     * Each field is the attribute-id array a custom view passes to obtainStyledAttributes when
     * reading its XML attributes. CustomTextView here and in FormStyleables refer to the same R
     * array.
     */
    public static final class Styleable {
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int[] SharableViews = R.styleable.SharableViews;
    }

    /**
     * Styleable arrays of the form and list views. Each entry is assigned the R array itself, so
     * all aliases of one name share that array.
     */
    public static final class FormStyleables {
        public static final int[] AllFlightsView = R.styleable.AllFlightsView;
        public static final int[] Ape = R.styleable.Ape;
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int[] FabMenuItem = R.styleable.FabMenuItem;
        public static final int[] MaxHeightListView = R.styleable.MaxHeightListView;
        public static final int[] SasSpinner = R.styleable.SasSpinner;
        public static final int[] TpFormItem = R.styleable.TpFormItem;
    }
}
