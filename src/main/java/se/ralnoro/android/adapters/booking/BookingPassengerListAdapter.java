/*
 * Shows passengers as checkable booking rows and decides which unselected rows can still be
 * chosen, based on the travel date, the selection limit and who is already selected. The date
 * drives PassengerTypeHelper, both to fill in missing passenger types and to test each row for
 * infant or child age. When selfPassenger is set, it occupies position 0 and the parent's
 * passengers shift down by one. Each selection change goes through notifyDataSetChanged, which
 * drops selected passengers no longer in the list before the rows redraw.
 */
package se.ralnoro.android.adapters.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Calendar;
import java.util.Iterator;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.PassengerListAdapter;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.PassengerTypeHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.SelectedDate;
import se.ralnoro.android.views.settings.SettingsRowHolder;

/**
 * Adapter for the passenger listings in the booking.
 */
public class BookingPassengerListAdapter extends PassengerListAdapter
{
    /**
     * Travel date used for the age-based checks; defaults to today when the adapter is built.
     */
    private SelectedDate selectedDate;
    /**
     * When set, it is shown as the first row ahead of the parent's passengers and is exempt from
     * pruning.
     */
    private Passenger selfPassenger;
    /**
     * Number of selected passengers at which further unselected rows are disabled.
     */
    private int selectionLimit;
    
    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return getPassenger(position);
    }
    
    /**
     * Instantiates a new booking passenger list adapter.
     *
     * @param context the context
     * @param selectionLimit the selectionLimit
     */
    public BookingPassengerListAdapter(Context context, int selectionLimit)
    {
        super(context);

        setSelfOnly(true);
        this.selectionLimit = selectionLimit;
        
        if (selectedDate == null)
        {
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the month is passed on in that form.
            selectedDate = new SelectedDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            
            // Set initial determined passenger types 
            applyMissingTypes();
        }
    }
    
    /**
     * Sets the selected date.
     * 
     * @param selectedDate the new selected date
     */
    public void setSelectedDate(SelectedDate selectedDate)
    {
        this.selectedDate = selectedDate;
        
        // Update determined passenger types relating to the date
        applyMissingTypes();
    }
    
    /**
     * Applies missing determined passenger types relating to the selected date.
     */
    private void applyMissingTypes()
    {
        // Only passengers with no type get one, so a type already set is kept, even one derived
        // from an earlier date. Looping to getCount through getPassenger includes selfPassenger at
        // position 0 when it is set.
        for (int i = 0; i < getCount(); i++)
        {
            final Passenger passenger = getPassenger(i);
            
            if (passenger == null)
                continue;
            
            // Determine and set the passenger type, if there was none already set
            if (passenger.getType() == null)
            {
                passenger.setType(PassengerTypeHelper.passengerTypeOn(passenger, selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()));
                
                // Written back through setPassenger so the parent's list holds the typed
                // passenger.
                setPassenger(i, passenger);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see se.ralnoro.android.adapters.PassengerListAdapter#getPassenger(int)
     */
    @Override
    public Passenger getPassenger(int position)
    {
        if (selfPassenger != null)
        {
            // Example: with selfPassenger set and three parent passengers, getCount returns 4,
            // position 0 is self and position 2 maps to parent index 1.
            if (position == 0)
                return selfPassenger;
            else
                return super.getPassenger(position - 1);
        }
        else
        {
            return super.getPassenger(position);
        }
    }
    
    /* (non-Javadoc)
     * @see se.ralnoro.android.adapters.PassengerListAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged()
    {
        // Removes selected passengers whose id no longer matches any listed passenger before the
        // rows redraw. Example: selected ids 3 and 7 with listed ids 3 and 5 leave only 3
        // selected.
        Iterator<Passenger> iterator = getSelectedPassengers().iterator();
        
        while (iterator.hasNext())
        {
            Passenger selectedPassenger = iterator.next();
            
            // Do not remove self
            if (selfPassenger != null && selectedPassenger.getId() == selfPassenger.getId())
                continue;
            
            boolean exists = false;
            for (Passenger passenger : getPassengers())
            {
                if (selectedPassenger.getId() == passenger.getId())
                {
                    exists = true;
                    break;
                }
            }
            if (!exists)
            {
                iterator.remove();
            }
        }
        
        super.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return (selfPassenger != null) ? super.getCount() + 1 : super.getCount();
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Passenger passenger = getPassenger(position);
        boolean selected = this.getSelectedPassengers().contains(passenger);
        View linearLayout = super.getView(position, convertView, parent);
        
        SettingsRowHolder settingsRowHolder = (SettingsRowHolder) linearLayout.getTag();

        // Marks the logged-in user's own row by appending their name to the resource label in the
        // subtitle.
        if (UserController.getInstance().isLoggedIn() && passenger.getMgwUserId() == UserController.getInstance().getMgwUserId())
            settingsRowHolder.setSubtitle(getContext().getString(R.string.booking_passengers_me) + " (" + passenger.getFirstName() + " " + passenger.getLastName() + ")");

        settingsRowHolder.setIconVisible(false);
        settingsRowHolder.setCheckBoxVisible(true);
        
        // Disable unselectable rows
        settingsRowHolder.setRowEnabled(true);
        // Every row is enabled first, because recycled views may carry a disabled state, and
        // selected rows stay enabled so they can always be unchecked.
        if (!selected)
        {
            // The checks run in order, and the first branch whose condition matches decides.
            // Example: with a limit of 2, one adult selected and an unselected child, the
            // selection is not full and an adult exists, so the child branch is skipped. The full
            // check then fails as well, and the row stays enabled.
            if (PassengerTypeHelper.isInfant(passenger, selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()))
            {
                if (infantsCoverAdults())
                    settingsRowHolder.setRowEnabled(false);
            }
            else
            if (PassengerTypeHelper.isChild(passenger, selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()) && !isSelectionFull() && !hasAdult())
            {
                settingsRowHolder.setRowEnabled(false);
            }
            else
            if (isSelectionFull())
            {
                settingsRowHolder.setRowEnabled(false);
            }
        }
        
        linearLayout.setBackgroundResource(R.drawable.list_view_row_background);
        // Clicking the row toggles its check box. Unchecking is always allowed, but checking
        // happens only when the box is enabled, which keeps disabled rows from being added.
        linearLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
                
                if (checkBox.isChecked())
                    checkBox.setChecked(false);
                else if (checkBox.isEnabled())
                    checkBox.setChecked(true);
            }
        });
        linearLayout.setClickable(true);
        
        // A connection with a pending request hides its check box and stops the row from taking
        // clicks, so it cannot be selected.
        if (passenger.isConnection() && passenger.isPendingConnection())
        {
            settingsRowHolder.setLabel("Pending request");

            if (this.selfPassenger != null && position == 0)
            {
                settingsRowHolder.setLabelVisible(false);
            }
            else
            {
                settingsRowHolder.setLabelVisible(true);
            }
            
            settingsRowHolder.setLabelVisible(false);
            settingsRowHolder.setIconVisible(false);
            settingsRowHolder.setCheckBoxVisible(false);
            linearLayout.setClickable(false);
        }
        else
        if (passenger.isConnection())
        {
            settingsRowHolder.setLabel(getContext().getString(R.string.passenger_list_row_friend));

            if (this.selfPassenger != null && position == 0)
            {
                settingsRowHolder.setLabelVisible(false);
            }
            else
            {
                settingsRowHolder.setLabelVisible(true);
            }
            
            settingsRowHolder.setLabelVisible(false);
        }
        else
        {
            settingsRowHolder.setLabelVisible(false);
            settingsRowHolder.setLabelVisible(false);
        }
        
        return linearLayout;
    }
    
    /**
     * Checks if the adapters selection limit has been reached
     *
     * @return true if the limit is reached
     */
    private boolean isSelectionFull()
    {
        // The selection counts as full when it holds at least selectionLimit passengers.
        return getSelectedPassengers().size() >= selectionLimit;
    }
    
    /* (non-Javadoc)
     * @see se.ralnoro.android.adapters.PassengerListAdapter#onPassengerChanged(se.ralnoro.android.models.Passenger, boolean)
     */
    @Override
    public void onPassengerChanged(Passenger passenger, boolean checked)
    {
        // The parent updates the selection first. The redraw then recomputes which other rows are
        // enabled, for example disabling the rest once the limit is reached.
        super.onPassengerChanged(passenger, checked);
        
        notifyDataSetChanged();
    }
}
