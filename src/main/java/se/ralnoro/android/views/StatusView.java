/*
 * RelativeLayout that inflates its status layout through the generated StatusBinding, attached to
 * itself, and shows a StatusModel by handing it to the binding as its status variable, leaving all
 * display logic to the layout's binding expressions.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import se.ralnoro.android.databinding2.StatusBinding;
import se.ralnoro.android.models.StatusModel;

public class StatusView extends RelativeLayout {

    private StatusBinding binding;

    public StatusView(Context context) {
        super(context);
        initBinding();
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        binding = StatusBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setModel(StatusModel model){
        // Data binding applies the new variable on its next rebind pass rather than at once.
        binding.setStatus(model);
    }

}
