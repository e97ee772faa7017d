/*
 * A fragment of the reader's page pager: told when it becomes the page shown and when it stops
 * being it (so it can render more or free what it holds).
 */
package com.tornemex.adr.view.widget;

import com.tornemex.adr.view.ADRAbstractFragment;

public abstract class ADRAbstractPageableFragment extends ADRAbstractFragment {
    public abstract void manageGainingFocus();

    public abstract void manageLoosingFocus();
}
