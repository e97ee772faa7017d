/*
 * Abstract ConstraintLayout base for one editable traveler field: implementations such as
 * TravelerSpinnerView show a title, a mandatory marker and a value, and setFieldModel binds a
 * TravelerFieldModel that can supply all three at once.
 */
package se.ralnoro.android.ui.checkin.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.ralnoro.android.models.checkin.TravelerFieldModel;

public abstract class TravelerInfoView extends ConstraintLayout {

    public TravelerInfoView(Context context) {
        super(context);
    }

    public TravelerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setTitle(String title);

    public abstract void setMandatory(boolean mandatory);

    public abstract void setValue(String value);

    public abstract void setFieldModel(TravelerFieldModel model);
}
