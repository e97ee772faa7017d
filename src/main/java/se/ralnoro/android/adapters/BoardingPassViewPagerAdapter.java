/*
 * Builds pager pages that each show one BoardingPassView for a pass in the list, and starts
 * loading that pass's flight status. Share and image clicks on a page are turned into calls on the
 * BoardingPassActionListener: a share becomes a ready ACTION_SEND intent and an image click
 * becomes a bundle with the pass key. Each page's view is added to the container and returned as
 * its key.
 */
package se.ralnoro.android.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.bp.BoardingPassView;

public class BoardingPassViewPagerAdapter extends PagerAdapter {

    ArrayList<BoardingPass> passes;
    BoardingPassActionListener listener;

    public BoardingPassViewPagerAdapter(ArrayList<BoardingPass> passes, BoardingPassActionListener listener) {
        this.passes = passes;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BoardingPass pass = passes.get(position);

        // The wrapper is inflated without being attached, then added to the container below, so it
        // is added only once.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.boarding_pass_view_wrapper, container, false);
        BoardingPassView boardingPassView = (BoardingPassView) view.findViewById(R.id.boarding_pass_view);
        boardingPassView.bindBoardingPass(pass);
        boardingPassView.loadFlightStatus(false);
        boardingPassView.setShareOnClickListener(new BoardingPassView.OnShareListener() {
            @Override
            public void onShare(Uri uri) {
                // A null URI means there is nothing to share, and the listener is not called.
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The image URI is sent as a stream with a generic image type; the listener
                    // decides how to start the intent.
                    intent.setType("image/*");
                    listener.onShare(intent);
                }
            }
        });

        boardingPassView.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only when the pass has a key and BoardingPassController
                // still holds a pass for that key.
                if ((pass.getUniqueKey() != null && BoardingPassController.getInstance().getPass(pass.getUniqueKey()) != null)) {
                    Bundle params = new Bundle();
                    params.putString("boardingPassKey", pass.getUniqueKey());
                    listener.onImageClick(params);
                }
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return passes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public static interface BoardingPassActionListener {
        void onShare(Intent params);
        void onImageClick(Bundle params);
    }

}
