/*
 * Shows place suggestions as single text rows, each with the place's full text, and reuses row
 * views through a view holder stored in each view's tag.
 */
package se.ralnoro.android.adapters.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;

public class PlacesAdapter extends ArrayAdapter<GooglePlaceModel>
{

    public PlacesAdapter(Context context, int textViewResourceId, ArrayList<GooglePlaceModel> places)
    {
        super(context, textViewResourceId, places);
    }

    /**
     * Caches the label lookup so that recycled rows skip findViewById.
     */
    private static class ViewHolder
    {
        private TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        
        // Only a new row is inflated and given a holder; a recycled row returns its holder from
        // the tag.
        if (convertView == null)
        {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext()); 
                convertView = inflater.inflate(R.layout.google_places_row_item, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.google_places_row_item_text_view);                        
                convertView.setTag(holder);
            }
        else
        {
                holder = (ViewHolder) convertView.getTag();
            }       
            
        GooglePlaceModel place = getItem(position);
        
        // Null items are skipped, so the row keeps whatever text it already had.
        if (place != null)
        {
        	holder.label.setText(getItem(position).getFullText());    
        }
        
            
            return convertView;
        }
    
}
