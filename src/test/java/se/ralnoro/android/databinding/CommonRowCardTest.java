/*
 * Exercises CardsDataBinderMapper and CommonRowItemBinding. The mapper turns a root's tag string
 * into a layout id and builds the binding from an inflated root, refusing a root whose tag names
 * another layout. The binding shows a CommonRowItemViewModel at once with executePendingBindings,
 * and shows later changes after 50 ms of main-looper time. CommonRowItemView holds the same
 * binding on its first child.
 */
package se.ralnoro.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import se.ralnoro.android.SASApplication;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.views.ui.CommonRowItemView;

/**
 * The home cards' common row: the cards mapper finds the binding of common_row_item_layout by its
 * root tag, the row shows its view model, and a changed description or count shows at the next
 * frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class CommonRowCardTest {

    @Test
    public void rowShowsItsViewModelAndFollowsItsChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.common_row_item_layout, null);
        CardsDataBinderMapper mapper = new CardsDataBinderMapper();
        // getLayoutId maps the root's tag string back to the layout resource id.
        assertEquals(R.layout.common_row_item_layout, mapper.getLayoutId("layout/common_row_item_layout_0"));

        // Null is passed as the binding component; the result comes back typed as ViewDataBinding
        // and is checked before the cast.
        ViewDataBinding found = mapper.getDataBinder(null, root, R.layout.common_row_item_layout);
        assertTrue(found instanceof CommonRowItemBinding);
        CommonRowItemBinding binding = (CommonRowItemBinding) found;
        activity.setContentView(root);

        CommonRowItemViewModel model = new CommonRowItemViewModel("Bookings", 2);
        binding.setViewModel(model);
        // Applied at once here; the changes further down are instead left to the next frame.
        binding.executePendingBindings();
        assertEquals("Bookings", binding.titleText.getText().toString());
        assertEquals("2", binding.countText.getText().toString());
        // With a count of 2, the count container is visible.
        assertEquals(View.VISIBLE, binding.countContainer.getVisibility());

        model.setDescription("ABC123");
        model.setCount(5);
        // The setters notify the binding, which applies the description and the count once looper
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("ABC123", binding.descriptionText.getText().toString());
        assertEquals("5", binding.countText.getText().toString());
    }

    @Test
    public void rowViewInflatesItsLayoutThroughDataBindingUtil() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRowItemView row = new CommonRowItemView(activity);
        activity.setContentView(row);
        // The row view holds the inflated layout as its first child, and getBinding finds the
        // binding on that root.
        View layoutRoot = row.getChildAt(0);
        CommonRowItemBinding binding = DataBindingUtil.getBinding(layoutRoot);
        assertTrue(binding != null);

        row.setTitle("Passport details");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Passport details", ((TextView) binding.titleText).getText().toString());
    }

    @Test
    public void rootOfAnotherLayoutIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card layout's root carries its own tag, so asking for common_row_item_layout with it
        // must fail, and the message names the tag actually found.
        View root = LayoutInflater.from(activity).inflate(R.layout.simple_card_view_layout, null);
        try {
            new CardsDataBinderMapper().getDataBinder(null, root, R.layout.common_row_item_layout);
            fail("a root tagged for another layout was bound");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("layout/simple_card_view_layout_0"));
        }
    }
}
