/*
 * Models one tab's navigation history as a stack of fragment tags whose bottom entry is the tab's
 * root and whose top is the fragment now shown. The public constructor seeds the stack with the
 * root tag, and the push, pop and pop-to-root calls then move the top up and down. The tab id and
 * the stack go through a Parcel in a fixed order: the stack as one Serializable value, then the
 * id.
 */
package se.ralnoro.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

public class NavigationTab implements Parcelable, java.io.Serializable {

    public static final Creator<NavigationTab> CREATOR = new Creator<NavigationTab>() {
        @Override
        public NavigationTab createFromParcel(Parcel in) {
            return new NavigationTab(in);
        }

        @Override
        public NavigationTab[] newArray(int size) {
            return new NavigationTab[size];
        }
    };
    /**
     * Element 0 is the root tag and the top is the current tag; the getters below assume the stack
     * is not empty, so peek or firstElement throw if it has been popped empty.
     */
    private Stack<String> backstackTags = new Stack<>();
    private int id;

    protected NavigationTab(Parcel in) {
        //noinspection unchecked
        backstackTags = (Stack<String>) in.readSerializable();
        id = in.readInt();
    }

    public NavigationTab(String tag, int id) {
        this.id = id;
        backstackTags.push(tag);
    }

    public int getId() {
        return id;
    }

    public String getCurrentFragmentTag() {
        return backstackTags.peek();
    }

    public String getRootFragmentTag() {
        return backstackTags.firstElement();
    }

    public void pushFragmentTag(String tag) {
        backstackTags.push(tag);
    }

    /**
     * Popping the last remaining tag leaves an empty stack, after which getCurrentFragmentTag and
     * getRootFragmentTag throw.
     */
    public String popFragmentTag() {
        return backstackTags.pop();
    }

    public String popToRootTag() {
        // For a stack [A, B, C] this keeps A, clears, pushes A back and returns A, leaving [A].
        String first = backstackTags.firstElement();
        backstackTags.clear();
        backstackTags.push(first);
        return first;
    }

    public boolean contains(String tag) {
        return backstackTags.contains(tag);
    }

    public boolean isAtRoot() {
        // Also true for an empty stack, so it cannot be used to guard a pop.
        return backstackTags.size() <= 1;
    }
    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(backstackTags);
        dest.writeInt(id);
    }

    //endregion
}
