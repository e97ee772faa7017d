/*
 * Backs a ListView of passengers and keeps the user's checked selection, drawing rows differently
 * in NONE and DELETE mode. Passengers are appended through addPassenger, which leaves out the
 * logged-in user's own passenger unless selfOnly is set. Row checkbox changes flow into
 * onPassengerChanged, which applies the adult and infant pairing rules to the selection before
 * forwarding the change to an optional selection listener. Row clicks go to a separate click
 * listener as list indexes, read from the view holder stored in each row's tag.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.PassengerCallback;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.helpers.TypefaceHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.views.settings.SettingsRowHolder;

public class PassengerListAdapter extends BaseAdapter implements PassengerCallback
{
	private List<Passenger> passengers;
    /**
     * Insertion-ordered, so getSelectedIds and the infant search in onPassengerChanged follow the
     * order in which passengers were checked.
     */
    private LinkedHashSet<Passenger> selectedPassengers;
    private PassengerCallback selectionListener;
    private final LayoutInflater inflater;
    private Context context;
    private boolean selfOnly;
    private PassengerListMode mode = PassengerListMode.NONE;
    private PassengerRowClickListener clickListener;

    public PassengerListAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        selectedPassengers = new LinkedHashSet<>();
        resetLists();
    }

    public void setAllSelected(boolean checked)
    {
        if (checked)
        {
            // Goes through setSelectedPassengers, which clears and refills the existing set, so
            // the selection order here follows the HashSet's iteration rather than the list order.
            HashSet<Passenger> allPassengers = new HashSet<>(getPassengers());
            setSelectedPassengers(allPassengers);
        }
        else
        {
            // Clearing first empties the set any caller already got from getSelectedPassengers;
            // later selections go into the new set instead.
            selectedPassengers.clear();
            selectedPassengers = new LinkedHashSet<>();
        }
        notifyDataSetChanged();
    }

    public PassengerListMode getMode()
    {
        return mode;
    }

    public void setMode(PassengerListMode mode)
    {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public int getCount()
    {
        return passengers.size();
    }

    /**
     * Updates the list of passengers
     */
    public void addPassenger(Passenger passenger)
    {
        // Passengers of other users are always added; the logged-in user's own passenger is added
        // only when selfOnly is true. Example: with selfOnly false the own passenger is skipped
        // and everyone else is kept.
        if ((selfOnly && isOwnPassenger(passenger)) || !isOwnPassenger(passenger))
        {
            passengers.add(passenger);
        }
    }

    private boolean isOwnPassenger(Passenger passenger)
    {
        // When nobody is logged in this is false, so every passenger counts as another user's.
        return UserController.getInstance().isLoggedIn() && UserController.getInstance().getMgwUserId() == ((passenger.getMgwUserId()));
    }

    public void moveOwnPassengerFirst()
    {
        if (UserController.getInstance().isLoggedIn())
        {
            int loggedInUserId = UserController.getInstance().getMgwUserId();
            if(passengers != null && !passengers.isEmpty()){
                for (int i = 0; i < passengers.size(); i++)
                {
                    // Index 0 is skipped because it is already first. The first later match is
                    // swapped, not shifted, so [A, B, own, C] becomes [own, B, A, C].
                    if (i>0 && passengers.get(i).getMgwUserId() == loggedInUserId)
                    {
                        Collections.swap(passengers, i, 0);
                        return;
                    }
                }
            }
        }
    }


    public Passenger getPassenger(int index)
    {
        return passengers.get(index);
    }

    @Override
    public Object getItem(int i)
    {
        return getPassenger(i);
    }

    @Override
    public long getItemId(int i)
    {
        return passengers.get(i).getId();
    }

	/**
	 * Set the passenger at given index
	 */
	protected void setPassenger(int index, Passenger passenger)
	{
		passengers.set(index, passenger);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        SettingsRowHolder viewHolder;

        // A recycled row is reused only if it carries the holder this adapter sets; any other view
        // is replaced by a fresh inflation.
        if (view != null && view.getTag() instanceof SettingsRowHolder)
        {
            viewHolder = (SettingsRowHolder) view.getTag();
        }
        else
        {
            view = inflater.inflate(R.layout.passenger_list_row, parent, false);
            viewHolder = new SettingsRowHolder();
            viewHolder.rootView = view.findViewById(R.id.root);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
            viewHolder.subtitleView = (TextView) view.findViewById(R.id.txt_passeneger_first_name);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.btn_arrow_right);
            viewHolder.labelView = (TextView) view.findViewById(R.id.passenger_list_row_connection_text);
            view.setTag(viewHolder);
        }

        // rowClickListener reports the position stored on the holder, so it must be refreshed on
        // every bind of a recycled row.
        viewHolder.setPosition(position);
        bindRow(view, viewHolder, getPassenger(position));
        return view;
    }

    private void bindRow(View view, SettingsRowHolder viewHolder, final Passenger passenger)
    {
        // Typeface loading is skipped when the view is in the layout editor's edit mode.
        if (!view.isInEditMode())
        {
            Typeface tf = TypefaceHelper.loadTypeface(context, TypefaceHelper.FontFamily.ScandinavianBlack);
            viewHolder.subtitleView.setTypeface(tf);
        }

        if(mode == PassengerListMode.DELETE)
        {
            viewHolder.setIconVisible(false);
            viewHolder.setLabelVisible(false);
            viewHolder.setCheckBoxVisible(true);
        } else {
            viewHolder.setIconVisible(true);
            viewHolder.setLabelVisible(true);
            viewHolder.setCheckBoxVisible(false);
        }

        viewHolder.setSubtitle((passenger.getFirstName() + " " +
                passenger.getLastName()).toUpperCase(Locale.ENGLISH));
        // The old listener is removed before the checked state is set; otherwise a recycled row
        // would fire onPassengerChanged for the passenger it showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.setChecked(selectedPassengers.contains(passenger));
        viewHolder.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                onPassengerChanged(passenger, isChecked);
            }
        });

        viewHolder.setLabelVisible(mode != PassengerListMode.DELETE);

        view.setOnClickListener(rowClickListener);
        view.setEnabled(true);

        // A pending connection request has no icon, and its row is clickable, enabled and
        // checkable only in DELETE mode, so there it can be picked for removal.
        if (passenger.isConnection() && passenger.isPendingConnection())
        {
            viewHolder.setLabel(context.getString(R.string.passenger_list_row_pending_request));
            viewHolder.setIconVisible(false);
            viewHolder.setCheckBoxVisible(mode == PassengerListMode.DELETE);
            view.setOnClickListener(mode == PassengerListMode.DELETE ? rowClickListener : null);
            view.setEnabled(mode == PassengerListMode.DELETE ? true : false);
        }
        else if (passenger.isConnection())
        {
            String label = passenger.isPendingUpdate() ?
                context.getString(R.string.passenger_list_row_pending_update) :
                context.getString(R.string.passenger_list_row_friend);

            viewHolder.setLabel(label);
            viewHolder.setLabelVisible(true);
        }
        else
        {
            viewHolder.setLabel("");
            viewHolder.setRowEnabled(true);
            viewHolder.setLabelVisible(false);
        }

        // Passing 0 clears any error background left on a recycled row.
        if (!PassengerTypeHelper.isPassengerValid(passenger))
        {
            viewHolder.rootView.setBackgroundResource(R.drawable.cep_row_error_background);
        }
        else
        {
            viewHolder.rootView.setBackgroundResource(0);
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(clickListener != null)
            {
                // The tag is the holder set in getView, whose position was updated at the last
                // bind.
                SettingsRowHolder holder = (SettingsRowHolder) v.getTag();
                clickListener.onRowClick(holder.getPosition());
            }
        }
    };

    /**
     * Resets the passenger list to empty
     */
    public void resetLists()
    {
        // Both collections are replaced, not cleared, so lists handed out earlier by getPassengers
        // or getSelectedPassengers no longer track the adapter.
        passengers = new ArrayList<>();
        selectedPassengers = new LinkedHashSet<>();
    }

	/**
	 * Get a set with references to all selected passenger objects
	 *
	 * @return set with passenger objects
	 */
	public LinkedHashSet<Passenger> getSelectedPassengers()
	{
		// Returns the live set, so changes the caller makes alter the selection directly.
		return selectedPassengers;
	}

    public void setSelectedPassengers(Set<Passenger> selected){
        selectedPassengers.clear();
        // A null argument leaves the selection empty.
        if (selected != null)
        {
            selectedPassengers.addAll(selected);
        }
    }

    /**
     * Get a list of all passengers
     *
     * @return list of passenger objects
     */
    public List<Passenger> getPassengers()
    {
        return passengers;
    }

    public ArrayList<Long> getSelectedIds()
    {
        ArrayList<Long> out = new ArrayList<>(selectedPassengers.size());

        for (Passenger p : selectedPassengers)
        {
            out.add(p.getId());
        }

        return out;
    }

    /**
     * Set listener to notify when passengers are selected
     */
    public void setSelectionListener(PassengerCallback listener)
    {
        this.selectionListener = listener;
    }

    /**
     * PassengerCallback implementation
     */
    @Override
    public void onPassengerChanged(Passenger passenger, boolean isSelected)
    {
		if (isSelected)
		{
			selectedPassengers.add(passenger);
		}
		else
		{
			// Measured before the removal: true when the selected infants number at least the
			// selected adults.
			boolean infantCoversAdult = infantsCoverAdults();
			selectedPassengers.remove(passenger);

			if ("ADT".equalsIgnoreCase(passenger.getType())) // Removing an adult
			{
				// With no adult left, the whole remaining selection is dropped. Example: with an
				// adult and one other passenger selected, unchecking the adult leaves one
				// passenger and no adult, so the set is emptied.
				if (!hasAdult() && selectedPassengers.size() > 0)
				{
					selectedPassengers.clear();
				}
				else if (infantCoversAdult) // Remove an infant that was covered
				{
					// Otherwise one infant has lost its adult, so the most recently selected
					// infant is removed. Example: ADT, ADT, INF, INF gives 2 infants against 2
					// adults, so unchecking one ADT also drops the second INF and leaves ADT, INF.
					for (int i = selectedPassengers.size()-1; i >= 0 ; i--)
					{
						Passenger passengerToUncheck = (Passenger) selectedPassengers.toArray()[i];
						if ("INF".equalsIgnoreCase(passengerToUncheck.getType()))
						{
							selectedPassengers.remove(passengerToUncheck);
							break;
						}
					}
				}
			}
		}

        // The listener hears only about the passenger the user changed, not about passengers
        // removed by the rules above.
        if (selectionListener != null)
        {
            selectionListener.onPassengerChanged(passenger, isSelected);
        }
    }

	protected boolean hasAdult()
	{
		for (Passenger passenger : selectedPassengers)
		{
			if ("ADT".equalsIgnoreCase(passenger.getType()))
			{
				return true;
			}
		}
		return false;
	}

	protected boolean infantsCoverAdults()
	{
		int adults = 0;
		int infants = 0;

		for (Passenger passenger : selectedPassengers)
		{
			if ("ADT".equalsIgnoreCase(passenger.getType()))
			{
				adults++;
			}
			else if ("INF".equalsIgnoreCase(passenger.getType()))
			{
				infants++;
			}
		}

		// With no adults and no infants this is true, since 0 >= 0.
		return infants >= adults;
	}

    public void setClickListener(PassengerRowClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setSelfOnly(boolean selfOnly)
    {
        this.selfOnly = selfOnly;
    }

    public interface PassengerRowClickListener
    {
        void onRowClick(int index);
    }

    public enum PassengerListMode
    {
        DELETE, NONE
    }
}
