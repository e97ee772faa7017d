/*
 * Builds ViewPager pages from PagerModel entries: each page's layout is inflated, handed to its
 * model for setup and added to the container, and the inflated view itself serves as the page key.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import se.ralnoro.android.models.PagerModel;

public class ModelPagerAdapter extends PagerAdapter {
    private Context context;
    private List<PagerModel> pages;

    public ModelPagerAdapter(Context context, List<PagerModel> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerModel pagerModel = pages.get(position);
        int layoutResId = pagerModel.getLayoutResId();
        // attachToRoot is false so the model can set the view up before it is added below.
        View layout = LayoutInflater.from(context).inflate(layoutResId, container, false);
        pagerModel.initModel(layout);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
