package se.ralnoro.android.models;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

/**
 * A line of text in a list (view type 20).
 */
public class TextWidgetViewModel implements RecyclerViewModel {
    private String text;

    public TextWidgetViewModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return 20;
    }
}
