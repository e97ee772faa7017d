/*
 * Renders one intro page from an IntroItem passed in through the arguments that newInstance sets,
 * showing a background image, a title and an optional description. onCreate reads the item back,
 * and onCreateView fills the layout from it.
 */
package se.ralnoro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import se.ralnoro.android.R;
import se.ralnoro.android.models.IntroItem;

public class IntroPageFragment extends Fragment {
    /**
     * Set in onCreate, so it is ready before onCreateView uses it.
     */
    private IntroItem item;

    public static IntroPageFragment newInstance(IntroItem item) {
        IntroPageFragment instance = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without newInstance has no arguments, and this line then fails.
        item = (IntroItem) getArguments().getParcelable("item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.intro_page_fragment_layout, container, false);

        ImageView background = (ImageView)view.findViewById(R.id.background_image);
        // The background is always set, so every item must carry a valid drawable id.
        background.setImageDrawable(ContextCompat.getDrawable(getContext(), item.getBackgroundImageId()));

        TextView titleView = (TextView)view.findViewById(R.id.title);
        // A missing title hides the view with INVISIBLE, which keeps its space in the layout.
        if (item.getTitleId() != null) {
            titleView.setText(item.getTitleId());
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        TextView descriptionView = (TextView)view.findViewById(R.id.description_text);
        // A missing description leaves whatever text the layout gives the view.
        if (item.getDescriptionId() != null) {
            descriptionView.setText(item.getDescriptionId());
        }

        return view;
    }
}
