/*
 * Holds the values one list row shows (title, optional id, description, count and an arrow flag)
 * and notifies bound views when they change. The setters for title, description, count and the
 * arrow flag call notifyPropertyChanged with their generated binding ids; setId does not. getView
 * builds a CommonRowItemView and hands it this model.
 */
package se.ralnoro.android.models.viewmodels;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import se.ralnoro.android.databinding.DataBindingIds;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class CommonRowItemViewModel extends BaseObservable {

    public CommonRowItemViewModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Constructors that leave out id or count keep them at 0. Description stays null until it is
     * set, and the arrow flag starts as true.
     */
    public CommonRowItemViewModel(String title) {
        this.title = title;
    }

    public CommonRowItemViewModel(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public CommonRowItemViewModel(int id, String title, int count) {
        this(id, title);
        this.count = count;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(DataBindingIds.title);
    }

    private int id;

    public int getId() {
        return id;
    }

    /**
     * No property change is fired here, so a view already bound is not told that the id changed.
     */
    public void setId(int id) {
        this.id = id;
    }


    /**
     * Each call builds a new view bound to this same model, so two calls give two views that share
     * one state.
     */
    public View getView(Context context) {
        CommonRowItemView view = new CommonRowItemView(context);
        view.setModel(this);
        return view;
    }


    private String description;
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(DataBindingIds.description);
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        notifyPropertyChanged(DataBindingIds.count);
    }


    /**
     * Rows show the arrow unless a caller turns it off.
     */
    private boolean shouldShowArrow = true;


    public boolean isShouldShowArrow() {
        return shouldShowArrow;
    }

    public void setShouldShowArrow(boolean shouldShowArrow) {
        this.shouldShowArrow = shouldShowArrow;
        notifyPropertyChanged(DataBindingIds.shouldShowArrow);
    }


}
