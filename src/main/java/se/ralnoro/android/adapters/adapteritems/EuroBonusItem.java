/*
 * Tile that shows the user's card and its QR code. The card model comes from UserController on
 * every bind, while the QR image is set up only in initView. There, a cached base64 string from
 * SharedPreferenceHelper is decoded and shown at once, and a fresh fetch starts when the user has
 * a number and MiscDataHelper says it should be refreshed. The more button selects this type, the
 * data container reports action 2 with its view, and the details handler reports action 1.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.eurobonus.EuroBonusCardModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.net.requests.QrCodeTask;
import se.ralnoro.android.views.eurobonus.EuroBonusTileView;

public class EuroBonusItem extends TypedAdapterItem {

    public EuroBonusItem(ListAdapterType type) {
        super(R.layout.eurobonus_item_layout, type);
    }

    @Override
    public void bindView(View row) {
        EuroBonusViewHolder holder = (EuroBonusViewHolder) row.getTag();

        EuroBonusCardModel card = UserController.getInstance().getEuroBonusCard();
        holder.tileView.setModel(card);
    }

    @Override
    public void initView(View row) {
        final EuroBonusViewHolder holder = new EuroBonusViewHolder();

        holder.tileView = row.findViewById(R.id.eurobonus_tile);
        holder.tileView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(type);
            }
        });

        String base64Qr = SharedPreferenceHelper.getInstance().getEurobonusBase64Qr();
        if (base64Qr != null) {
            showQrCode(base64Qr, holder.tileView);
        }

        // The async result is drawn into the tile view captured at init time. A failed fetch is
        // ignored, which leaves any cached image in place.
        if (UserController.getInstance().hasEbNumber() && MiscDataHelper.shouldRefreshEbNumber()) {
            MiscDataHelper.fetchEbNumber(new QrCodeTask.QrCodeListener() {
                @Override
                public void onSuccess(String base64Qr) {
                    showQrCode(base64Qr, holder.tileView);
                }

                @Override
                public void onError() {
                }
            });
        }

        holder.tileView.setClickHandler(new EuroBonusClickHandler());
        holder.tileView.setOnDataContainerClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped while no QR string is cached, so the listener only receives
                // the view once a code exists.
                if (SharedPreferenceHelper.getInstance().getEurobonusBase64Qr() != null) {
                    listener.onItemViewClick(type.getId(), 2, v);
                }
            }
        });

        row.setTag(holder);
    }

    /**
     * Decodes the base64 text to bytes and then to a bitmap. BitmapFactory returns null for bytes
     * it cannot decode, and that null is passed to the tile.
     */
    private void showQrCode(String base64Qr, EuroBonusTileView tileView) {
        byte[] decoded = Base64.decode(base64Qr, Base64.DEFAULT);
        Bitmap qrImage = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        tileView.setQrImage(qrImage);
    }

    private static class EuroBonusViewHolder {
        EuroBonusTileView tileView;
    }

    public class EuroBonusClickHandler {

        public void onInfoClick(View view) {
            UserController.getInstance().getEuroBonusCard();
        }

        public void onDetailsClick(View view) {
            listener.onItemClick(type.getId(), 1, null);
        }
    }
}
