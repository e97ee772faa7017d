/*
 * Base of the reader's fragments (the page views, the thumbnails bar and the tables of contents).
 */
package com.tornemex.adr.view;

import androidx.fragment.app.Fragment;

public abstract class ADRAbstractFragment extends Fragment {
}
