/*
 * Shows one merchant as a row. The only constructor takes a context, inflates the row layout and
 * keeps its four text views. setMerchant fills in the name and address, a phone line built from a
 * format resource, and a points-earning line when both points fields are present.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;

public class MerchantRowView extends LinearLayout {

	private TextView titleView;
	private TextView addressView;
	private TextView phoneView;
	private TextView pointsView;

	public MerchantRowView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.view_eb_merchant_row, this);
		titleView = (TextView)findViewById(R.id.title_text_view);
		addressView = (TextView)findViewById(R.id.address_text_view);
		phoneView = (TextView)findViewById(R.id.phone_text_view);
		pointsView = (TextView)findViewById(R.id.points_text_view);
	}

	public void setMerchant(EuroBonusMerchantListModel model) {
		titleView.setText(model.getName());
		addressView.setText(model.getAddress());
		phoneView.setText(String.format(getResources().getString(R.string.eb_merchant_phone_format), model.getPhone()));
		if(!TextUtils.isEmpty(model.getPointsPerUnit()) && !TextUtils.isEmpty(model.getPointsUnit())) {
			// This is an exact string match: only "1" picks the singular format, and any other
			// value, such as "1.0" or "2", gets the plural one.
			if("1".equals(model.getPointsPerUnit())) {
				pointsView.setText(String.format(getResources().getString(R.string.eb_merchant_point_format), model.getPointsPerUnit(), model.getPointsUnit()));
			} else {
				pointsView.setText(String.format(getResources().getString(R.string.eb_merchant_points_format), model.getPointsPerUnit(), model.getPointsUnit()));
			}
			pointsView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row the same height whether or not points are
			// shown. The text is cleared so no earlier merchant's points remain.
			pointsView.setVisibility(INVISIBLE);
			pointsView.setText("");
		}
	}

}
