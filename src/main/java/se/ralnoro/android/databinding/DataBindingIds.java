package se.ralnoro.android.databinding;

/**
 * Ids of the bindable variables and properties of the card bindings (BR): 0 stands for "all
 * properties", the rest are numbered in name order.
 */
public final class DataBindingIds {
    private DataBindingIds() {
    }

    public static final int all = 0;
    public static final int count = 1;
    public static final int defaultDescription = 2;
    public static final int description = 3;
    public static final int shouldShowArrow = 4;
    public static final int showArrow = 5;
    public static final int title = 6;
    public static final int viewModel = 7;
}
