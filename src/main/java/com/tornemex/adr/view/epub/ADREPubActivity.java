/*
 * The reader's screen for an ePub document: it sets up the ePub manager with the EPUB reader
 * library and the document ADRManager holds, and hosts its table of contents. When the book can't
 * be opened the host hears of it (an IO issue) and the screen closes.
 */
package com.tornemex.adr.view.epub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentContainerView;

import com.adaptivefolioreader.AEPManager;
import com.tornemex.adr.ADRAbstractActivity;
import com.tornemex.adr.ADRManager;
import com.tornemex.adr.R;
import com.tornemex.adr.core.ADRContentManager;
import com.tornemex.adr.core.ADRDocument;
import com.tornemex.adr.core.ADREPubDocument;
import com.tornemex.adr.core.epub.ADREPubManager;
import com.tornemex.adr.core.pdf.PdfRenderer;

public class ADREPubActivity extends ADRAbstractActivity implements AEPManager.AEPListener {

    public static Intent getIntent(Context context, ADRDocument document) {
        return new Intent(context, ADREPubActivity.class).putExtra(Intent.EXTRA_TITLE, document.getTitle());
    }

    @Override
    protected ADRContentManager getInitializedContentManager(Class<? extends ADRDocument> type) {
        return type == ADREPubDocument.class ? ADREPubManager.Singleton.get() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADREPubDocument document = ADRManager.getEPubDocument();
        if (document == null || mADRDocumentManager == null) {
            finish();
            return;
        }
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        FragmentContainerView content = new FragmentContainerView(this);
        content.setId(R.id.adr_toc_container);
        setContentView(content);
        PdfRenderer.OpenError error = ADREPubManager.Singleton.get().setup(this, new AEPManager(), document);
        if (error != null) {
            ADRManager.Singleton.get().onIOIssue(document.getDocumentPath());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            if (mADRDocumentManager != null) {
                mADRDocumentManager.cleanUp();
            }
            ADRManager.Singleton.get().onContentActivityDestroyed(this);
        }
        super.onDestroy();
    }
}
