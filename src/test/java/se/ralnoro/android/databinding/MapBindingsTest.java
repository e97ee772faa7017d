package se.ralnoro.android.databinding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import se.ralnoro.android.SASApplication;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;

/**
 * The rules by which the bindings find their views: the root by its "layout/name_N" tag, other
 * views by a "binding_N" tag before their id, untagged views by an id listed for a slot, an
 * included layout as the binding its mapper makes, and nothing inside the root of another binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SASApplication.class)
public class MapBindingsTest {

    /** Exposes mapBindings the way the generated bindings call it. */
    private static final class Slots extends ViewDataBinding {
        Slots(View root) {
            super(null, root, 0);
            setRootTag(root);
        }

        static Object[] map(View root, int count, SparseIntArray ids) {
            return mapBindings(null, root, count, null, ids);
        }

        /** Slot 0 (the root) includes common_row_item_layout into slot 1. */
        static Object[] mapWithRowInclude(View root) {
            IncludedLayouts includes = new IncludedLayouts(2);
            includes.setIncludes(0, new String[] {"common_row_item_layout"}, new int[] {1},
                    new int[] {R.layout.common_row_item_layout});
            return mapBindings(null, root, 2, includes, null);
        }

        @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
        @Override public boolean setVariable(int variableId, Object value) { return false; }
        @Override protected void executeBindings() { }
        @Override public void invalidateAll() { }
        @Override public boolean hasPendingBindings() { return false; }
    }

    @Test
    public void findsViewsByRootTagBindingTagAndId() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        root.setTag("layout/sample_0");
        TextView tagged = new TextView(context);
        tagged.setTag("binding_2");
        tagged.setId(R.id.title_text);          // the tag wins over the id
        LinearLayout group = new LinearLayout(context);
        TextView byId = new TextView(context);   // found inside an unbound group
        byId.setId(R.id.message);
        TextView unlisted = new TextView(context);
        unlisted.setId(R.id.text_view);
        TextView innerLayoutTag = new TextView(context);
        innerLayoutTag.setTag("layout/other_0"); // only the root is read as a layout tag
        group.addView(byId);
        group.addView(unlisted);
        group.addView(innerLayoutTag);
        root.addView(tagged);
        root.addView(group);

        SparseIntArray ids = new SparseIntArray();
        ids.put(R.id.title_text, 3);
        ids.put(R.id.message, 1);

        Object[] slots = Slots.map(root, 4, ids);
        assertArrayEquals(new Object[] {root, byId, tagged, null}, slots);
    }

    @Test
    public void includeBecomesTheBindingOfItsLayout() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        root.setTag("layout/sample_0");
        View row = LayoutInflater.from(context).inflate(R.layout.common_row_item_layout, root, false);
        root.addView(row);

        Object[] slots = Slots.mapWithRowInclude(root);
        assertSame(root, slots[0]);
        assertTrue(slots[1] instanceof CommonRowItemBinding);
        assertSame(row, ((CommonRowItemBinding) slots[1]).getRoot());
    }

    @Test
    public void skipsTheViewsOfAnotherBinding() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        root.setTag("layout/sample_0");
        FrameLayout nestedRoot = new FrameLayout(context);
        TextView nestedChild = new TextView(context);
        nestedChild.setTag("binding_1");
        nestedRoot.addView(nestedChild);
        root.addView(nestedRoot);
        new Slots(nestedRoot);

        Object[] slots = Slots.map(root, 2, null);
        assertSame(root, slots[0]);
        assertNull(slots[1]);
    }
}
