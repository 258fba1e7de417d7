// Stand-in for androidx.databinding:databinding-runtime (not served on Maven Central): the layout id
// -> binding class lookup that each module's generated DataBinderMapperImpl extends.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on; they answer what this one doesn't know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
