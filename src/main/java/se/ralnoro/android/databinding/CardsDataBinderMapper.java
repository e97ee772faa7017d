/*
 * Maps the four card and row layouts to their binding classes for the data binding runtime.
 * getDataBinder turns a layout resource id into a local index 1 to 4, checks that the view's tag
 * names the same layout, and constructs the matching binding; unknown ids return null so other
 * mappers can be tried. getLayoutId goes the other way, from a tag string to a resource id, and
 * collectDependencies adds the base adapters mapper to the set the runtime consults.
 */
package se.ralnoro.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.boardingpass.CommonRowItemBindingImpl;
import se.ralnoro.android.boardingpass.ContextualCardViewLayoutBindingImpl;
import se.ralnoro.android.boardingpass.ContextualCardViewLayoutWrapperBindingImpl;
import se.ralnoro.android.boardingpass.SimpleCardBinding;

public class CardsDataBinderMapper extends DataBinderMapper {
   /**
    * SparseIntArray.get returns 0 for an absent key, which is why 0 means the layout is not
    * handled here.
    */
   private static final SparseIntArray layoutIdMap = new SparseIntArray(4);

   static {
      layoutIdMap.put(AppConfig.Layout.common_row_item_layout, 1);
      layoutIdMap.put(AppConfig.Layout.contextual_card_view_layout, 2);
      layoutIdMap.put(AppConfig.Layout.contextual_card_view_layout_wrapper, 3);
      layoutIdMap.put(AppConfig.Layout.simple_card_view_layout, 4);
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // A layout id outside these four yields 0 and falls to the final return null.
      int localizedLayoutId = layoutIdMap.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         if (tag == null) {
            // A missing tag means the view was not inflated through data binding, so it is
            // rejected outright rather than passed on.
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case 1:
               // The tag must name the same layout; a tag for another layout or variant throws,
               // even though the layout id matched.
               if ("layout/common_row_item_layout_0".equals(tag)) {
                  return new CommonRowItemBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for common_row_item_layout is invalid. Received: " + tag);
            case 2:
               if ("layout/contextual_card_view_layout_0".equals(tag)) {
                  return new ContextualCardViewLayoutBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for contextual_card_view_layout is invalid. Received: " + tag);
            case 3:
               if ("layout/contextual_card_view_layout_wrapper_0".equals(tag)) {
                  return new ContextualCardViewLayoutWrapperBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for contextual_card_view_layout_wrapper is invalid. Received: " + tag);
            case 4:
               if ("layout/simple_card_view_layout_0".equals(tag)) {
                  return new SimpleCardBinding(component, view);
               }

               throw new IllegalArgumentException("The tag for simple_card_view_layout is invalid. Received: " + tag);
            default:
               // Unreachable for the four ids put in the map, which all have cases.
               return null;
            }
         }
      } else {
         return null;
      }
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // None of these layouts binds from several root views, so this returns null in every case;
      // it only throws when the first view of a known layout has no tag.
      if (views != null && views.length != 0) {
         if (layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }
         return null;
      } else {
         return null;
      }
   }

   @Override
   public int getLayoutId(String tag) {
      Integer layoutId;
      // A null tag skips the lookup and gives 0, the same result as an unknown tag.
      if (tag == null) {
         layoutId = null;
      } else {
         // The nested class's table is built the first time this line runs, not when the mapper
         // class loads.
         layoutId = LayoutTagLookup.tagToLayoutId.get(tag);
      }

      int result = 0;
      if (layoutId != null) {
         result = layoutId;
      }

      return result;
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
      // The runtime also consults the base adapters mapper, so layouts from that library still
      // resolve.
      dependencies.add(new DataBinderMapperImpl());
      return dependencies;
   }

   private static class LayoutTagLookup {
      /**
       * Keys are the same tag strings that getDataBinder checks, so both directions agree.
       */
      static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(4);

      static {
         tagToLayoutId.put("layout/common_row_item_layout_0", AppConfig.Layout.common_row_item_layout);
         tagToLayoutId.put("layout/contextual_card_view_layout_0", AppConfig.Layout.contextual_card_view_layout);
         tagToLayoutId.put("layout/contextual_card_view_layout_wrapper_0", AppConfig.Layout.contextual_card_view_layout_wrapper);
         tagToLayoutId.put("layout/simple_card_view_layout_0", AppConfig.Layout.simple_card_view_layout);
      }
   }
}
