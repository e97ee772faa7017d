/*
 * Resets every ViewPager page to full opacity at any scroll position and applies no other
 * transform.
 */
package com.tornemex.adr.view.page;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageDefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
    }
}
