package androidx.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil loads: the app module's (home) mapper and,
 * through it, every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.sylelix.module.home.DataBinderMapperImpl());
    }
}
