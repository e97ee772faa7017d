/*
 * Base of the reader's screens (pages and ePub): it takes the content manager of the document
 * ADRManager holds (each screen picks its kind in getInitializedContentManager), and while it lives
 * it answers ADRManager's requests to show another activity over the reader (started for a result
 * under currentPopupInteractionId), to hide it again, and to close the reader.
 */
package com.tornemex.adr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADRDocument;

public abstract class ADRAbstractActivity extends AppCompatActivity implements ADRManager.ViewListener {

    /** The content manager of the document shown, or null when there is none. */
    protected ADRContentManager mADRDocumentManager;
    /** The request code activities shown over the reader are started with. */
    protected int currentPopupInteractionId;

    /** The content manager this screen shows a document of the given kind with. */
    protected abstract ADRContentManager getInitializedContentManager(Class<? extends ADRDocument> type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADRDocument document = ADRManager.Singleton.get().getDocument();
        mADRDocumentManager = document == null ? null : getInitializedContentManager(document.getClass());
        ADRManager.Singleton.get().addViewListener(this);
    }

    @Override
    protected void onDestroy() {
        ADRManager.Singleton.get().removeViewListener(this);
        super.onDestroy();
    }

    /**
     * Starts the activity over the reader with the extras; without paint it appears without a
     * transition.
     */
    @Override
    public boolean showActivityAsked(Class<? extends Activity> clazz, Bundle extra, boolean paint) {
        if (isFinishing()) {
            return false;
        }
        Intent intent = new Intent(this, clazz);
        if (extra != null) {
            intent.putExtras(extra);
        }
        startActivityForResult(intent, currentPopupInteractionId);
        if (!paint) {
            overridePendingTransition(0, 0);
        }
        return true;
    }

    /** Closes what was shown over the reader; the screens finish themselves after it. */
    @Override
    public void onCloseAsked() {
        hideExternalViews();
    }

    @Override
    public void hideExternalViews() {
        finishActivity(currentPopupInteractionId);
    }
}
