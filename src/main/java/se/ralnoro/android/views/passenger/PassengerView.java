/*
 * The abstract base of the passenger form fields, a RelativeLayout. Subclasses are fed a title
 * resource, a validation model, a shared ObservableField of type T for two-way value exchange, a
 * hint and the visibility of their mandatory marker.
 */
package se.ralnoro.android.views.passenger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;

import se.ralnoro.android.models.booking.D360PassengerValidationFieldModel;

public abstract class PassengerView<T> extends RelativeLayout {

    public PassengerView(Context context) {
        super(context);
    }

    public PassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassengerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setTitle(int title);

    public abstract void setValidation(D360PassengerValidationFieldModel field);

    public abstract void setInput(ObservableField<T> input);

    public abstract void setHintText(String hint);

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public abstract void setMandatory(int visibility);
}
