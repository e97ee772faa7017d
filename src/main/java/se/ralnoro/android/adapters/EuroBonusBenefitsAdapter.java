/*
 * Shows each benefit of an EuroBonusBenefitsResultModel as a BenefitsListRowView in a ListView,
 * flagging alternate rows as uneven.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import se.ralnoro.android.models.eurobonus.EuroBonusBenefitsResultModel;
import se.ralnoro.android.views.eurobonus.BenefitsListRowView;

public class EuroBonusBenefitsAdapter extends BaseAdapter {
    private Context context;
    private EuroBonusBenefitsResultModel benefitsResult;

    public EuroBonusBenefitsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // No result gives zero rows; once one is set, getBenefits() is read on every call and must
        // not return null.
        return (benefitsResult != null) ? benefitsResult.getBenefits().length : 0;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so for the new result to appear.
     */
    public void setBenefitsResult(EuroBonusBenefitsResultModel benefitsResult) {
        this.benefitsResult = benefitsResult;
    }

    public EuroBonusBenefitsResultModel.EuroBonusBenefit getBenefit(int index) {
        return benefitsResult.getBenefits()[index];
    }

    @Override
    public Object getItem(int position) {
        return getBenefit(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        }
        else {
            view = new BenefitsListRowView(context);
        }
        ((BenefitsListRowView) view).setBenefit(benefitsResult.getBenefits()[position]);
        ((BenefitsListRowView) view).setUneven((position % 2) == 1);
        return view;
    }
}
