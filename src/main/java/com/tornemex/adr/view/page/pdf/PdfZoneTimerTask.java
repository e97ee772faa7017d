/*
 * Drives the long-press feedback on a PdfPageViewGroupCanvas. Each run posts its work to the
 * canvas handler, which adds 50 to elapsed, looks up the zone under the press point on the first
 * run, shows progress and messages after 400, and opens the pressed article at 1400. The task
 * reads and writes the canvas fields directly and stops by calling cancelZoneTimer on it.
 */
package com.tornemex.adr.view.page.pdf;

import android.widget.Toast;

import com.tornemex.adr.ADRManager;
import com.tornemex.adr.ADRPageActivity;
import com.tornemex.adr.R;

import java.util.TimerTask;

/**
 * TimerTask for long-press zone detection
 */
class PdfZoneTimerTask extends TimerTask {

    final PdfPageViewGroupCanvas canvas;
    boolean notified = false;
    private boolean outOfZoneShown = false;
    long elapsed;

    PdfZoneTimerTask(PdfPageViewGroupCanvas canvas ) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        canvas.handler.post(new Runnable() {

            @Override
            public void run() {

                // The zone lookup happens only once, on the first run, using the press coordinates
                // stored on the canvas.
                if (elapsed == 0) {
                    PdfPageViewGroupCanvas.ZoneResult result = PdfPageViewGroupCanvas.findZone(canvas, canvas.pressX, canvas.pressY);
                    if (result != null) {
                        canvas.article = result.article;
                        canvas.zone = result.zone;
                    } else {
                        canvas.zone = null;
                        canvas.article = null;
                    }
                }
                elapsed += 50;
                if (elapsed >= 700 * 2) {

                    // Navigation needs the press to still be active and an article to have been
                    // found; any exception from the cast or the call is ignored, and the timer is
                    // cancelled either way.
                    if (canvas.longPressActive && canvas.article != null)
                        try {
                            ((ADRPageActivity) canvas.getContext()).goToArticle(canvas.article.getGuid());
                        } catch (Exception e) {
                        }

                    canvas.cancelZoneTimer();
                }
                if (elapsed > 400) {
                    if (!ADRManager.Singleton.get().hasArticle()) {
                        Toast.makeText(canvas.getContext(), R.string.adaptive_adr_zoning_no_article, Toast.LENGTH_LONG).show();
                        canvas.cancelZoneTimer();
                    } else{
                        if (canvas.pageHasArticles) {
                            if (canvas.zone == null && !outOfZoneShown) {
                                outOfZoneShown = true;
                                Toast.makeText(canvas.getContext(), R.string.adaptive_adr_zoning_out_of_zone, Toast.LENGTH_LONG).show();
                            }
                        } else{
                            Toast.makeText(canvas.getContext(), R.string.adaptive_adr_zoning_no_article_in_page, Toast.LENGTH_LONG).show();
                            canvas.cancelZoneTimer();
                        }
                    }
                    // Progress grows by 0.05 per run after 400, so an elapsed value of 900 gives
                    // 0.5.
                    PdfPageViewGroupCanvas.setZoneProgress(canvas, (elapsed - 400) / (1000 * 1f));
                    if (canvas.longPressActive) {
                        if (!notified) {
                            notified = true;
                        }
                    }

                }
            }
        });

    }
}
