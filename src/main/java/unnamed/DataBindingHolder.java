/*
 * Builds a data binding mapper once, at class load, and holds a zero default constant.
 */
package unnamed;

import androidx.databinding.DataBinderMapperImpl;

public class DataBindingHolder {
    static {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
    }

    public static final int DEFAULT_VALUE = 0;
}
