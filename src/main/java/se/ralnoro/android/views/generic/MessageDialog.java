/*
 * A progress dialog whose content is replaced by a custom layout with an optional title and a
 * message. The setters only store title and message, and the next show() applies them: the base
 * dialog shows first, then the layout is inflated and set as content.
 */
package se.ralnoro.android.views.generic;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.databinding.AppConfig;

public class MessageDialog extends ProgressDialog {

    private String message, title;

    public MessageDialog(Context context) {
        super(context);
    }

    public void setDialogMessage(String text) {
        this.message = text;
    }

    public void setDialogTitle(String text) {
        this.title = text;
    }

    @Override
    public void show() {
        super.show();
        View v = LayoutInflater.from(getContext()).inflate(AppConfig.Layout.progress_dialog, null);
        TextView titleView = (TextView) v.findViewById(AppConfig.Id.title_text);
        LinearLayout titleContainer = (LinearLayout) v.findViewById(AppConfig.Id.title_container);
        // The title area is made visible only for a non-empty title; the message is set even when
        // null.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleContainer.setVisibility(View.VISIBLE);
        }
        TextView messageView = (TextView) v.findViewById(AppConfig.Id.message);
        messageView.setText(message);
        setContentView(v);
    }

}
