/*
 * A RelativeLayout that draws one seat of the seat layout model and reports taps on selectable
 * seats. setModel binds the seat and sets the seat image from the shared SeatDrawableResolver. For
 * seats of type "no_charge" or "charged" it also attaches a tap handler that calls the stored
 * SeatClickListener with this view. The static SeatBindingAdapters methods size views, pick seat
 * images through the same resolver and format prices. A listener must be set before a selectable
 * seat is tapped.
 */
package se.ralnoro.android.views.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.SeatViewBinding;
import se.ralnoro.android.helpers.PriceFormatter;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.seat.SeatLayout;

public final class SeatView extends RelativeLayout {
    /**
     * One stateless resolver shared by setModel and the image binding adapter, so both map a seat
     * to the same drawable.
     */
    public static final SeatDrawableResolver drawableResolver = new SeatDrawableResolver(null);
    public SeatViewBinding binding;
    /**
     * Null until a setter runs; the tap handler fetches it through getClickListener, which throws
     * on null.
     */
    public SeatClickListener clickListener;

    public interface SeatClickListener {
        void onSeatClick(SeatView seatView);
    }

    public static final class SeatBindingAdapters {
        public static final SeatBindingHelper Companion = new SeatBindingHelper(null);

        public static final class SeatBindingHelper {
            private SeatBindingHelper() {
            }

            public SeatBindingHelper(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Requires the view to already have layout parameters; the float is truncated toward
             * zero, so 47.9 becomes 47. Passing the same params object back through
             * setLayoutParams requests a new layout.
             */
            public final void applyHeight(View view, float height) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) height;
                view.setLayoutParams(layoutParams);
            }

            /**
             * Width counterpart of applyHeight, with the same truncation (32.5 becomes 32) and the
             * same need for existing layout parameters.
             */
            public final void applyWidth(View view, float width) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) width;
                view.setLayoutParams(layoutParams);
            }

            /**
             * Uses the shared resolver, so this image matches the one setModel sets directly.
             */
            public final void applySeatImage(ImageView imageView, SeatLayout.Seat seat) {
                Intrinsics.checkParameterIsNotNull(imageView, "imageView");
                Intrinsics.checkParameterIsNotNull(seat, "seat");
                imageView.setImageResource(SeatView.drawableResolver.resolveDrawable(seat));
            }

            public final void applyPriceText(TextView textView, float price) {
                Intrinsics.checkParameterIsNotNull(textView, "textView");
                // Only a strictly positive price is formatted, in the currency stored in shared
                // preferences; zero, negative and NaN prices all show the no-charge string. For
                // example, 0.0 shows that string, while 12.5 goes to PriceFormatter with the
                // stored currency and false.
                if (price > 0.0f) {
                    SharedPreferenceHelper instance = SharedPreferenceHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(instance, "SharedPreferenceHelper.getSharedInstance()");
                    textView.setText(PriceFormatter.formatAmount(price, instance.getCurrency(), false));
                    return;
                }
                textView.setText(textView.getContext().getString(R.string.no_charge));
            }
        }

        public static final void setViewHeight(View view, float height) {
            Companion.applyHeight(view, height);
        }

        public static final void setViewWidth(View view, float width) {
            Companion.applyWidth(view, width);
        }

        public static final void setSeatImage(ImageView imageView, SeatLayout.Seat seat) {
            Companion.applySeatImage(imageView, seat);
        }

        public static final void setPriceText(TextView textView, float price) {
            Companion.applyPriceText(textView, price);
        }
    }

    /**
     * Maps a seat to a drawable resource; it holds no state, so the single static instance serves
     * every caller.
     */
    public static final class SeatDrawableResolver {
        public SeatDrawableResolver(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private SeatDrawableResolver() {
        }

        public final int resolveDrawable(SeatLayout.Seat seat) {
            Intrinsics.checkParameterIsNotNull(seat, "seat");
            // A seat with a passenger shows as selected whatever its type, so this check must stay
            // first; the business flag then picks the business variant.
            if (seat.getPassenger() != null) {
                return seat.getBusiness() ? R.drawable.ic_seat_business_selected : R.drawable.ic_seat_selected;
            }
            // Types are compared with Objects.equals, so a null type matches none of them and
            // falls through to the final reserved image.
            if (Objects.equals(seat.getType(), "charged")) {
                return seat.getBusiness() ? R.drawable.ic_seat_business_chargeable : R.drawable.ic_seat_chargable;
            }
            if (Objects.equals(seat.getType(), "no_charge")) {
                return seat.getBusiness() ? R.drawable.ic_seat_business_no_charge : R.drawable.ic_seat_no_charge;
            }
            if (Objects.equals(seat.getType(), "reserved")) {
                return !seat.getBusiness() ? R.drawable.ic_seat_reserved : R.drawable.ic_seat_business_reserved;
            }
            // The empty type has one image, used for business and other seats alike.
            if (Objects.equals(seat.getType(), "empty")) {
                return R.drawable.ic_seat_empty;
            }
            // Any other type, including null, is drawn like a reserved seat; for example, a null
            // type on a business seat gets ic_seat_business_reserved.
            return !seat.getBusiness() ? R.drawable.ic_seat_reserved : R.drawable.ic_seat_business_reserved;
        }
    }

    public final SeatViewBinding getBinding() {
        SeatViewBinding seatViewBinding = this.binding;
        if (seatViewBinding != null) {
            return seatViewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final void setBinding(SeatViewBinding seatViewBinding) {
        Intrinsics.checkParameterIsNotNull(seatViewBinding, "<set-?>");
        this.binding = seatViewBinding;
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null, which is what happens
     * when a selectable seat is tapped before any listener is set.
     */
    public final SeatClickListener getClickListener() {
        SeatClickListener seatClickListener = this.clickListener;
        if (seatClickListener != null) {
            return seatClickListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clickListener");
        throw null;
    }

    public final void setClickListener(SeatClickListener seatClickListener) {
        Intrinsics.checkParameterIsNotNull(seatClickListener, "<set-?>");
        this.clickListener = seatClickListener;
    }

    public SeatView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflateBinding();
    }

    /**
     * A null attribute set throws after RelativeLayout has been built from it, so code that
     * creates seats without XML must use the one-argument constructor.
     */
    public SeatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public SeatView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        inflateBinding();
    }

    public final void inflateBinding() {
        // Uses SeatViewBinding's own static inflate rather than DataBindingUtil, with attachToRoot
        // true so the root becomes a child of this view.
        SeatViewBinding seatViewBinding = SeatViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        Intrinsics.checkExpressionValueIsNotNull(seatViewBinding, "SeatViewLayoutBinding.in…rom(context), this, true)");
        this.binding = seatViewBinding;
    }

    public final void setModel(SeatLayout.Seat seat) {
        Intrinsics.checkParameterIsNotNull(seat, "seat");
        SeatViewBinding seatViewBinding = this.binding;
        if (seatViewBinding != null) {
            // The seat goes into the binding first, because the type checks below and the tap
            // handler both read it back from there.
            seatViewBinding.setSeat(seat);
            SeatViewBinding seatViewBinding2 = this.binding;
            if (seatViewBinding2 != null) {
                // The image is also set directly from the shared resolver, so it reflects the seat
                // as soon as setModel returns.
                seatViewBinding2.seatImage.setImageResource(drawableResolver.resolveDrawable(seat));
                SeatViewBinding seatViewBinding3 = this.binding;
                if (seatViewBinding3 != null) {
                    SeatLayout.Seat seat2 = seatViewBinding3.getSeat();
                    // Only "no_charge" and "charged" seats go on to get a tap handler; any other
                    // or null type returns early. For example, "no_charge" skips the inner test,
                    // "charged" passes the inner test, and "reserved" fails both and returns.
                    if (!Objects.equals(seat2 != null ? seat2.getType() : null, "no_charge")) {
                        SeatViewBinding seatViewBinding4 = this.binding;
                        if (seatViewBinding4 != null) {
                            SeatLayout.Seat seat3 = seatViewBinding4.getSeat();
                            if (!Objects.equals(seat3 != null ? seat3.getType() : null, "charged")) {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    SeatViewBinding seatViewBinding5 = this.binding;
                    if (seatViewBinding5 != null) {
                        // Only selectable seats react to clicks; the type is re-checked at click time
                        seatViewBinding5.seatImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The handler stays on the image after a later setModel with
                                // another type, so repeating both type checks here is what keeps
                                // such a seat from reaching the listener; a seat rebound from
                                // charged to reserved returns silently.
                                SeatLayout.Seat boundSeat = SeatView.this.getBinding().getSeat();
                                if (!Objects.equals(boundSeat != null ? boundSeat.getType() : null, "no_charge")) {
                                    SeatLayout.Seat boundSeat2 = SeatView.this.getBinding().getSeat();
                                    if (!Objects.equals(boundSeat2 != null ? boundSeat2.getType() : null, "charged")) {
                                        return;
                                    }
                                }
                                // The view itself is passed, so the listener can read the seat
                                // back through getModel.
                                SeatView.this.getClickListener().onSeatClick(SeatView.this);
                            }
                        });
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Returns whatever the binding holds, which is null until setModel has run; only a cleared
     * binding field makes it throw.
     */
    public final SeatLayout.Seat getModel() {
        SeatViewBinding seatViewBinding = this.binding;
        if (seatViewBinding != null) {
            return seatViewBinding.getSeat();
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Fills the same field as setClickListener; only the null-check message differs.
     */
    public final void setSeatClickListener(SeatClickListener seatClickListener) {
        Intrinsics.checkParameterIsNotNull(seatClickListener, "onClickListener");
        this.clickListener = seatClickListener;
    }
}
