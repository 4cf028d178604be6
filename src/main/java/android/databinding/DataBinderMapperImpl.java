package android.databinding;

/**
 * The app's mapper that DataBindingUtil asks: the build tools generate it for the app module and it
 * merges the mapper of the project's bindings (and the mappers that one depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalvedex.videodownload.gmimages.gm_NewDProcess.DataBinderMapperImpl());
    }
}
