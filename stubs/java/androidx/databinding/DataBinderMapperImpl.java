// Replacement of the class the data-binding compiler generates for the app module (not served):
// it joins the app's own mapper, se.ralnoro.android.LayoutDataBinderMapper, whose dependencies
// (the cards mapper and the base-adapters library mapper) are added through collectDependencies.
// The app's mapper is named by reflection, so this runtime compiles while that mapper (which needs
// every binding class of the app) is still left out of the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "se.ralnoro.android.LayoutDataBinderMapper";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's binding mapper is missing: " + APP_MAPPER, e);
        }
    }
}
