/*
 * Abstract binding whose only view is a RecyclerView, which the constructor stores in a public
 * field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {


	public final RecyclerView recyclerView;

	protected RecyclerBinding(DataBindingComponent component, View view, final int fields, RecyclerView recycler) {
		super(component, view, fields);
		recyclerView = recycler;
	}

}
