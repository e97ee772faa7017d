/*
 * Compound row view that shows one departure through data binding. Every constructor inflates the
 * bound layout straight into this LinearLayout, so the binding exists whether the view is built in
 * code or from XML. setModel then pushes a departure model into the binding for the layout's
 * expressions to display.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ArlandaExpressDepartureBinding;
import se.ralnoro.android.models.arlandaExpress.ArlandaExpressDepartureModel;

public class ArlandaExpressScheduleItem extends LinearLayout
{
	ArlandaExpressDepartureBinding binding;

	public ArlandaExpressScheduleItem(Context context)
	{
		super(context);
		inflateBinding();
	}

	public ArlandaExpressScheduleItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateBinding();

	}

	public ArlandaExpressScheduleItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateBinding();
	}

	public void setModel(ArlandaExpressDepartureModel model)
	{
		binding.setDepartureModel(model);
	}

	public void inflateBinding()
	{
		binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.arlanda_express_schedule_item, this, true);
	}
}
