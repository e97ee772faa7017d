package se.ralnoro.android.ui.ancillaries.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Method;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.databinding2.PriceSummaryBinding2;
import se.ralnoro.android.ui.ancillaries.model.ProductItem2;
import se.ralnoro.android.ui.ancillaries.views.AncillaryProductItemView;

/**
 * The chosen extras under a passenger: one row per product, and a row's button hands the product's
 * connection, flight, passenger and index to the listener (the lounge screen removes it then).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class AncillaryProductsBinderTest {

    /** The product row's binding alone, while the app's full layout mapper is still out of the build. */
    static class ProductRowMapper extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            return layoutId == R.layout.ancillary_product_item_view ? new PriceSummaryBinding2(component, view) : null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            return "layout/ancillary_product_item_view_0".equals(tag) ? R.layout.ancillary_product_item_view : 0;
        }
    }

    private static ProductItem2 product(String connection, String flight, String passenger) {
        ProductItem2 item = new ProductItem2();
        item.setPrice(connection);
        item.setSubtitle(flight);
        item.setTitle(passenger);
        return item;
    }

    @Test
    public void rowsFollowTheProductsAndTheirButtonReportsTheRow() throws Exception {
        Method mapper = DataBindingUtil.class.getDeclaredMethod("mapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.invoke(null)).addMapper(new ProductRowMapper());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        final List<String> calls = new ArrayList<>();

        AncillaryProductsBinder.bindProducts(list,
                Arrays.asList(product("c1", "f1", "p1"), product("c1", "f2", "p2")),
                (connection, flight, passenger, index) -> calls.add(connection + "/" + flight + "/" + passenger + "/" + index));
        assertEquals(2, list.getChildCount());

        ((AncillaryProductItemView) list.getChildAt(1)).getBinding().addButton.performClick();
        assertEquals(Collections.singletonList("c1/f2/p2/1"), calls);

        AncillaryProductsBinder.bindProducts(list, Collections.singletonList(product("c1", "f1", "p1")),
                (connection, flight, passenger, index) -> { });
        assertEquals(1, list.getChildCount());

        AncillaryProductsBinder.bindProducts(list, null, (connection, flight, passenger, index) -> { });
        assertEquals(0, list.getChildCount());
    }
}
