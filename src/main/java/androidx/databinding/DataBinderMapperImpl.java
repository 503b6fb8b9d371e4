/*
 * Makes the mapper that data binding finds under this name merge in the app's generated mapper,
 * which is added once at construction.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates: it hands on to the app's mapper, which brings in the
 * chat kit's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyvavik.umovandroid.DataBinderMapperImpl());
    }
}
