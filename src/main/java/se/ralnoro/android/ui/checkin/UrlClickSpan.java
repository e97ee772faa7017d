/*
 * Replaces a plain link in the special check-in notice with one that asks for confirmation first.
 * SpecialCheckinInformationFragment creates one for each URLSpan and keeps the original span so
 * its URL can be read. A click shows a dialog. OK logs an analytics event and opens the URL with
 * an ACTION_VIEW intent started from the fragment; Cancel only logs an event.
 */
package se.ralnoro.android.ui.checkin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import se.ralnoro.android.R;
import se.ralnoro.android.analytics.AnalyticsWrapper;

public final class UrlClickSpan extends ClickableSpan {
    /**
     * The replaced link; only its URL is read.
     */
    final URLSpan span;
    final SpannableStringBuilder builder;
    final SpecialCheckinInformationFragment fragment;
    final View view;

    UrlClickSpan(URLSpan span, SpannableStringBuilder builder, SpecialCheckinInformationFragment fragment, View view) {
        this.span = span;
        this.builder = builder;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        // Both buttons log under the same category with the URL as label and differ only in the
        // action.
        AlertDialog.Builder dialogBuilder = (new AlertDialog.Builder(this.view.getContext())).setTitle((CharSequence)this.fragment.getString(R.string.open_in_browser_title)).setMessage((CharSequence)this.fragment.getString(R.string.open_in_browser_message)).setPositiveButton((CharSequence)this.fragment.getString(R.string.ok), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AnalyticsWrapper.getInstance().sendEvent(SpecialCheckinInformationFragment.Companion.getCHECKIN_TITLE(), SpecialCheckinInformationFragment.Companion.getOPEN_IN_BROWSER(), UrlClickSpan.this.span.getURL(), 0L);
                Uri uri = Uri.parse(UrlClickSpan.this.span.getURL());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Started through the fragment with a generic view intent, so the system picks the
                // app that handles the URL.
                UrlClickSpan.this.fragment.startActivity(intent);
            }
        })).setNegativeButton((CharSequence)this.fragment.getString(R.string.cancel), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AnalyticsWrapper.getInstance().sendEvent(SpecialCheckinInformationFragment.Companion.getCHECKIN_TITLE(), SpecialCheckinInformationFragment.Companion.getCANCEL(), UrlClickSpan.this.span.getURL(), 0L);
            }
        }));
        dialogBuilder.create().show();
    }
}
