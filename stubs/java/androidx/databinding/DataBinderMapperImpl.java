// Replacement of the class the data-binding compiler generates for the app module (not served):
// it joins the app's own mapper, se.ralnoro.android.LayoutDataBinderMapper, whose dependencies
// (the cards mapper and the base-adapters library mapper) are added through collectDependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new se.ralnoro.android.LayoutDataBinderMapper());
    }
}
