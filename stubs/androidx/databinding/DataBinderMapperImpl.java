// Stand-in for the app-level mapper that the data-binding compiler generates in package androidx.databinding:
// it hands each lookup on to the app module's mapper, com.fenrevik.slide.DataBinderMapperImpl, and the
// mappers that one depends on. The app's mapper is added by name, so it joins as soon as it is in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.fenrevik.slide.DataBinderMapperImpl");
        // the com.fenrevik module's mapper (settings screens), also reached through the app's mapper
        addMapper("com.fenrevik.DataBinderMapperImpl");
    }
}
