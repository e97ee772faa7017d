/*
 * Pairs a drawable resource id with a click callback for one action bar entry; click() forwards
 * straight to the stored listener.
 */
package se.ralnoro.android.models;

/**
 * Defines an item that should be displayed in the action bar.
 */
public class ActionBarItem {

    public interface OnActionBarItemClickListener {
        void onActionBarItemClicked();
    }

    private int drawableRes;
    private OnActionBarItemClickListener onClickListener;

    public ActionBarItem(int drawableRes, OnActionBarItemClickListener onClickListener) {
        this.drawableRes = drawableRes;
        this.onClickListener = onClickListener;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * Needs a non-null listener from the constructor, otherwise calling this throws a
     * NullPointerException.
     */
    public void click() {
        onClickListener.onActionBarItemClicked();
    }
}
