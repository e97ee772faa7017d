// Replacement of the class the data-binding compiler generates for the app module (not served):
// it joins the app's own mapper, se.ralnoro.android.LayoutDataBinderMapper, whose dependencies
// (the cards mapper and the base-adapters library mapper) are added through collectDependencies.
// The mappers are named by class name, so this runtime compiles while the app's mapper (which needs
// every binding class of the app) is still left out of the build; until then the cards mapper is
// joined on its own. A mapper already added through another one is not added twice.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String[] APP_MAPPERS = {
            "se.ralnoro.android.LayoutDataBinderMapper",
            "se.ralnoro.android.databinding.CardsDataBinderMapper",
    };

    DataBinderMapperImpl() {
        for (String name : APP_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // not in the build yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the binding mapper " + name, e);
            }
        }
    }
}
