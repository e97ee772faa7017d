/*
 * Lists travel-pass products grouped under one header per travel pass and lets the user pick one
 * product with radio buttons. setProfiles flattens the profiles into two parallel lists, one of
 * row types and one of items, which getView reads by position. A pick saves the product to
 * preferences, asks the widget to reload and redraws the list.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.WidgetUpdater;
import se.ralnoro.android.helpers.AppPreferences;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;
import se.ralnoro.android.views.cep.AirportHeaderView;

public class TravelPassProductAdapter extends BaseAdapter
{
    private Context context;
	private LayoutInflater inflater;

    /**
     * Runs parallel to items: type 0 marks a header whose item is the travel-pass id string, and
     * type 1 marks a product row whose item is a TpProductModel.
     */
    private ArrayList<Integer> itemTypes = new ArrayList<>();
    private ArrayList<Object> items = new ArrayList<>();
    private TpProductModel selectedProduct;

    public TravelPassProductAdapter(Context context)
    {
        this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setProfiles(ArrayList<TpProfileModel> profiles)
    {
        // A null list leaves the current rows and selection unchanged.
        if (profiles == null)
        {
            return;
        }

        itemTypes.clear();
        items.clear();

        TpProductModel defaultProduct = null;

        for (TpProfileModel profile : profiles)
        {
            // A profile with no products adds no header either.
            if (profile.getProducts() != null && profile.getProducts().length > 0)
            {
                itemTypes.add(0);
                items.add(profile.getTp());
                for (TpProductModel product : profile.getProducts())
                {
                    // The first product becomes the default, and any product equal to the previous
                    // selection takes its place, so a selection survives a refresh. Example: with
                    // products P1, P2, P3 and P2 selected, the default goes from P1 to P2. If
                    // nothing matches, P1 stays. With no products at all, the selection becomes
                    // null.
                    if (defaultProduct == null || product.equals(selectedProduct))
                    {
                        defaultProduct = product;
                    }
                    itemTypes.add(1);
                    items.add(product);
                }
            }
        }

        selectedProduct = defaultProduct;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        return itemTypes.get(position);
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the two type values used in itemTypes, so the list recycles a view only into
        // a row of the same type, which keeps the casts in getView valid.
        return 2;
    }

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);

        // New views are built by type; recycled views are already of the right kind.
        if (convertView == null)
        {
            switch (type)
            {
                case 0:
                    convertView = new AirportHeaderView(context);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.view_tp_product_row, null);
                    break;
            }
        }

        switch (type)
        {
            case 0:
	            String tpId = (String) getItem(position);
                ((AirportHeaderView)convertView).setTitle(String.format("%s %s", context.getString(R.string.booking_travelpass), tpId));
                break;
            case 1:
                bindProductRow(convertView, position);
                break;
        }
        return convertView;
    }

    private void bindProductRow(View convertView, int position)
    {
        final TpProductModel product = (TpProductModel) getItem(position);

        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio);
        TextView product_title = (TextView) convertView.findViewById(R.id.title_text_view);
        TextView product_info = (TextView) convertView.findViewById(R.id.tp_info);

        // The position tag lets the click handler find which product the radio button belongs to.
        radioButton.setTag(position);

        radioButton.setChecked(product.equals(selectedProduct));
        radioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectedProduct = (TpProductModel)getItem((int) v.getTag());
				// The choice is saved and the widget is reloaded. Notifying a change redraws every row,
				// so the previously checked radio is unchecked.
				AppPreferences.setTpSelectedProduct(selectedProduct);
                WidgetUpdater.getInstance().sendReload();
                notifyDataSetChanged();
            }
        });

        // Tapping anywhere on the row acts like tapping its radio button.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.findViewById(R.id.radio).performClick();
            }
        });

        product_title.setText(product.getProductName());
        product_title.setSelected(product.equals(selectedProduct));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) product_title.getLayoutParams();

        // Remaining punches show only for limited, punch-based products. The title's vertical
        // centering is cleared while the info line is visible and set again when it is hidden,
        // because a recycled row may carry either setting.
        if (product.getNumPunches() > 0 && !product.isUnlimited())
        {

            String remainingPunches = convertView.getContext().getString(R.string.you_have_punches_left, product.getNumPunchesLeft());
	        product_info.setText(remainingPunches);
	        product_info.setVisibility(View.VISIBLE);

            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            product_title.setLayoutParams(lp);
        }
        else
        {
	        product_info.setVisibility(View.GONE);

            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            product_title.setLayoutParams(lp);
        }


    }

    public void setSelectedProduct(TpProductModel selectedProduct)
    {
        // Does not redraw; calling it before setProfiles makes this product the preferred default.
        this.selectedProduct = selectedProduct;
    }

    public TpProductModel getSelectedProduct()
    {
        return selectedProduct;
    }
}
