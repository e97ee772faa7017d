/*
 * Shows one partner's details in two passes. newInstance copies the list entry's strings into the
 * arguments, and onViewCreated draws them at once. A MerchantTask then fetches the full merchant
 * by id and redraws every field. Both passes go through show(), which hides any view whose text is
 * null or empty, and a failed request shows a message instead.
 */
package se.ralnoro.android.fragments.eurobonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.ralnoro.android.BaseFragment;
import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;
import se.ralnoro.android.models.eurobonus.EuroBonusMerchantModel;
import se.ralnoro.android.net.requests.MerchantTask;

/**
 * Details of one partner where points can be earned, opened from the earn-points map or list. The
 * list entry is shown at once; the full merchant (getMerchant) then fills in the rest.
 */
public class EurobonusCardsFragments extends BaseFragment {
    /**
     * Returned as the screen name and passed with error messages.
     */
    private String tag = "EuroBonusMerchantFragment";
    /**
     * Kept so that setText can find child views. It is set in onViewCreated before the first
     * show() call.
     */
    private View view;

    /**
     * Only these six strings travel in the bundle; the rest of the merchant is fetched later by
     * id.
     */
    public static EurobonusCardsFragments newInstance(EuroBonusMerchantListModel merchant) {
        EurobonusCardsFragments fragment = new EurobonusCardsFragments();
        Bundle args = new Bundle();
        args.putString("id", merchant.getId());
        args.putString("name", merchant.getName());
        args.putString("address", merchant.getAddress());
        args.putString("phone", merchant.getPhone());
        args.putString("points", merchant.getPointsPerUnit());
        args.putString("unit", merchant.getPointsUnit());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_eurobonus_merchant, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        Bundle args = getArguments();
        // Description, email and website are passed as null, so their views stay hidden until the
        // full merchant arrives.
        show(args.getString("name"), args.getString("address"), args.getString("phone"),
                args.getString("points"), args.getString("unit"), null, null, null);
        new MerchantTask(args.getString("id"), new MerchantTask.MerchantListener() {
            @Override
            public void onMerchant(EuroBonusMerchantModel merchant) {
                // The reply can come after the fragment has left the screen, so views are only
                // touched while it is added. A null merchant keeps the list-entry values.
                if (isAdded() && merchant != null) {
                    // The address is built from three parts, so a street, zip code and city appear
                    // as "Street 1, 12345 City".
                    show(merchant.getName(), merchant.getAddress() + ", " + merchant.getZipcode() + " " + merchant.getCity(),
                            merchant.getPhone(), merchant.getPointsPerUnit(), merchant.getPointsUnit(),
                            merchant.getDescription(), merchant.getEmail(), merchant.getWebsite());
                }
            }

            @Override
            public void onError(boolean isNetworkFailure) {
                if (isAdded()) {
                    // Chooses between the no-connection message and the generic request-failed
                    // message.
                    showScreenMessage(isNetworkFailure ? R.string.no_connection : R.string.request_failed, tag);
                }
            }
        }).load();
    }

    private void show(String name, String address, String phone, String points, String unit,
                      String description, String email, String website) {
        setText(R.id.title_text_view, name);
        setText(R.id.address_text_view, address);
        setText(R.id.phone_text_view, phone);
        // The singular format is used only when the points value is exactly "1", as on the map.
        String format = getString("1".equals(points) ? R.string.eb_merchant_point_format : R.string.eb_merchant_points_format);
        // A null points value hides the row. Otherwise the earn string is followed by the chosen
        // format, filled with points and unit.
        setText(R.id.points_text_view, points == null ? null : getString(R.string.earn) + " " + String.format(format, points, unit));
        setText(R.id.description_text_view, description);
        setText(R.id.email_text_view, email);
        setText(R.id.website_text_view, website);
    }

    private void setText(int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text);
        // GONE rather than INVISIBLE, so empty rows take up no space in the layout.
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getTitle2() {
        // Falls back to an empty title when no arguments were set.
        return getArguments() != null ? getArguments().getString("name") : "";
    }

    @Override
    public String getScreenName2() {
        return tag;
    }
}
