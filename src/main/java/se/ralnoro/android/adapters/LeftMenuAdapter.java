/*
 * Builds navigation drawer rows of four kinds: profile header, divider, section header and
 * ordinary entry. getView inflates a fresh layout every time and ignores convertView. That matters
 * because getViewTypeCount is not overridden, so a recycled view could belong to a different kind
 * of row. The profile header reads login state and the member number from the UserController
 * singleton. MySas entries show booking and boarding pass counts from their controller singletons.
 * The setters do not notify, so callers must refresh the list after changing them.
 */
package se.ralnoro.android.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.BoardingPassController;
import se.ralnoro.android.boardingpass2.BookingController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.models.LeftMenuItem;
import se.ralnoro.android.models.ProfileModel;

public class LeftMenuAdapter extends BaseAdapter {
  private List<LeftMenuItem> items;
  private int selectedId;
  private boolean showIcons;

  public void setSelectedId(int selectedId) {
    this.selectedId = selectedId;
  }

  public void setItems(List<LeftMenuItem> items) {
    this.items = items;
  }

  public void setShowIcons(boolean showIcons) {
    this.showIcons = showIcons;
  }

  @Override
  public int getCount() {
    // Until setItems is called, the list is empty rather than failing.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row has id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LeftMenuItem item = items.get(position);

    if (item.isProfileHeader()) {
      convertView = LayoutInflater.from(parent.getContext()).
              inflate(R.layout.left_menu_item_profile, parent, false);
      bindProfileHeader(convertView);
      return convertView;
    } else if (item.isDivider()) {
      convertView = LayoutInflater.from(parent.getContext()).
              inflate(R.layout.menu_item_divider, parent, false);
      // Dividers are disabled and get no click handler, so tapping them triggers nothing on the
      // view itself.
      convertView.setEnabled(false);
      convertView.setOnClickListener(null);
      return convertView;
    } else if (item.isHeaderItem()) {
      convertView = LayoutInflater.from(parent.getContext()).
              inflate(R.layout.menu_item_header, parent, false);
      // Section headers are disabled like dividers, then bound with their title.
      convertView.setEnabled(false);
      convertView.setOnClickListener(null);
      bindHeaderItem(convertView, item);
      return convertView;
    } else {
      convertView = LayoutInflater.from(parent.getContext()).
              inflate(R.layout.left_menu_item, parent, false);
      bindMenuItem(convertView, item, position);
    }
    return convertView;
  }

  private void bindHeaderItem(View view, LeftMenuItem item) {
    TextView titleView = view.findViewById(R.id.title);
    titleView.setText(item.getName());
  }

  private void bindProfileHeader(View view) {
    RelativeLayout rootLayout = view.findViewById(R.id.root);
    TextView nameAndNumberTextView = view.findViewById(R.id.nameAndNumber);
    ImageView settingsIcon = view.findViewById(R.id.settingsIcon);

    // The settings icon style follows the same showIcons flag as the entry icons.
    if (showIcons) {
      settingsIcon.setBackgroundResource(R.drawable.menuicon_settings);
    } else {
      settingsIcon.setBackgroundResource(R.drawable.menuicon_settings_plain);
    }

    if (UserController.getInstance().isLoggedIn()) {
      ProfileModel profile = UserController.getInstance().getProfile();

      nameAndNumberTextView.setVisibility(View.VISIBLE);
      nameAndNumberTextView.setTextColor(Color.WHITE);
      // This default background stays when the number is too short or its prefix matches no tier.
      rootLayout.setBackgroundResource(R.drawable.not_logged_in_image);

      String nr = UserController.getInstance().getEbNumber();

      // The first three characters are taken as the tier prefix, so the number must be longer than
      // 3. For example, "EBG123456" gives the prefix "EBG" and the gold background, with the text
      // "First Last" over "EBG123456". The match ignores case.
      if (!TextUtils.isEmpty(nr) && nr.length() > 3) {
        nameAndNumberTextView.setText(String.format("%s %s\n%s",
                profile.getFirstName(), profile.getLastName(), nr));

        String ebLevel = nr.substring(0, 3);

        if ("EBB".equalsIgnoreCase(ebLevel)) {
          rootLayout.setBackgroundResource(R.drawable.android_eb_basic_drawer);
        } else if ("EBS".equalsIgnoreCase(ebLevel)) {
          rootLayout.setBackgroundResource(R.drawable.android_eb_silver_drawer);
        } else if ("EBG".equalsIgnoreCase(ebLevel)) {
          rootLayout.setBackgroundResource(R.drawable.android_eb_gold_drawer);
        } else if ("EBD".equalsIgnoreCase(ebLevel)) {
          rootLayout.setBackgroundResource(R.drawable.android_eb_diamond_drawer);
        } else if ("EBP".equalsIgnoreCase(ebLevel)) {
          rootLayout.setBackgroundResource(R.drawable.android_eb_pandion_drawer);
        }

      } else if (UserController.getInstance().hasTravelPass()) {
        // With no usable number but a travel pass, the name sits on the second line and the text
        // uses its own colour. If neither case applies, the name view stays visible with the
        // layout's own text.
        nameAndNumberTextView.setText(String.format("\n%s %s", profile.getFirstName(), profile.getLastName()));
        nameAndNumberTextView.setTextColor(Color.parseColor("#80725E"));
        rootLayout.setBackgroundResource(R.drawable.travel_pass_image);
      }
    } else {
      // Logged-out users see no name at all.
      nameAndNumberTextView.setVisibility(View.GONE);
      rootLayout.setBackgroundResource(R.drawable.not_logged_in_image);
    }
  }

  private void bindMenuItem(View view, LeftMenuItem item, int position) {
    TextView textViewName = view.findViewById(R.id.drawer_name);
    textViewName.setText(item.getName());
    ImageView imgView = view.findViewById(R.id.drawer_icon);
    if (showIcons) {
      imgView.setVisibility(View.VISIBLE);
      imgView.setBackgroundResource(item.getImgResID());
    } else {
      imgView.setVisibility(View.GONE);
    }

    LinearLayout extraLayout = view.findViewById(R.id.mySASExtraLayout);

    if (item.isMySas()) {
      extraLayout.setVisibility(View.VISIBLE);
      bindMySasCounters(view);
    } else {
      extraLayout.setVisibility(View.GONE);
    }

    RelativeLayout rootLayout = view.findViewById(R.id.root);
    // Set selected
    if (item.getId() == selectedId) {
      rootLayout.setBackgroundResource(R.color.left_menu_item_pressed_color);
    }
  }

  private void bindMySasCounters(View view) {

    TextView bookingCounter = view.findViewById(R.id.bookingCounter);
    TextView boardingPassCounter = view.findViewById(R.id.boardingpassCounter);

    ImageView bookingImage = view.findViewById(R.id.bookingImage);
    ImageView boardingPassImage = view.findViewById(R.id.boardingpassImage);

    // The counts are read when the row is bound, so they reflect the moment the drawer row was
    // drawn.
    int countBookings = BookingController.getInstance().getBookingCount();
    int countPasses = BoardingPassController.getInstance().countPasses();

    if (countBookings > 0) {
      bookingImage.setVisibility(View.VISIBLE);
      bookingCounter.setVisibility(View.VISIBLE);
      // Joining with "" turns the count into text. Passing the int straight to setText would be
      // read as a string resource id.
      bookingCounter.setText(countBookings + "");
    } else {
      bookingImage.setVisibility(View.GONE);
      bookingCounter.setVisibility(View.GONE);
    }

    if (countPasses > 0) {
      boardingPassImage.setVisibility(View.VISIBLE);
      boardingPassCounter.setVisibility(View.VISIBLE);
      boardingPassCounter.setText(countPasses + "");
    } else {
      boardingPassImage.setVisibility(View.GONE);
      boardingPassCounter.setVisibility(View.GONE);
    }
  }
}
