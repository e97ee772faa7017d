/*
 * Fixed sign-up row with type id 15 whose container opens a new sign-up fragment through the
 * listener. initView binds through DataBindingUtil and casts the result to the expected binding
 * class. bindView does nothing since the row carries no item data.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.ImageTitleBinding;
import se.ralnoro.android.fragments.signup.SignUpFragment;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class SignUpItem extends TypedAdapterItem {

    private static class SignUpHolder {
        ImageTitleBinding binding;
    }

    public SignUpItem() {
        super(R.layout.adapter_item_sign_up, new ListAdapterType(15));
    }

    @Override
    public void initView(View row) {
        SignUpHolder holder = new SignUpHolder();
        // The cast fails if the inflated layout is bound to a different binding class.
        holder.binding = (ImageTitleBinding) androidx.databinding.DataBindingUtil.bind(row);
        holder.binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFragmentRequested(SignUpFragment.newInstance());
            }
        });
        row.setTag(holder);
    }

    @Override
    public void bindView(View view) {
    }

}
