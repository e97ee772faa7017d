/*
 * Seek bar callbacks for the thumbs bar fragment, which use its isInitialized flag to mark a drag
 * in progress.
 */
package com.tornemex.adr.view.page;

import android.widget.SeekBar;

class ThumbsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PageThumbsBarFragment thumbsFragment;

    ThumbsSeekBarListener(PageThumbsBarFragment thumbsFragment) {
        this.thumbsFragment = thumbsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is mapped to a page only while a user drag is in progress.
        if(this.thumbsFragment.isInitialized) {
            PageThumbsBarFragment.progressToPage(thumbsFragment, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.thumbsFragment.isInitialized = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the final progress becomes the current page, and then the drag flag is
        // cleared.
        this.thumbsFragment.documentManager.setCurrentPage(PageThumbsBarFragment.progressToPage(thumbsFragment, seekBar.getProgress()), true);
        this.thumbsFragment.isInitialized = false;
    }
}
