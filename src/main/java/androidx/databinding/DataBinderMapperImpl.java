package androidx.databinding;

/**
 * The mapper DataBindingUtil creates in its static initialiser (generated per app by the
 * data-binding compiler): it collects the app module's mapper, which brings in its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorsalia.module.main.MainDataBinderMapper());
  }
}
