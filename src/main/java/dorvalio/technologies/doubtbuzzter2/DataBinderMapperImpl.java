/*
 * Supplies the data binding lookup with its child mappers; getMappers() returns a new one-element
 * list holding the base-adapters mapper on each call, so callers may modify it freely.
 */
package dorvalio.technologies.doubtbuzzter2;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import binding.BinderMapper;

public class DataBinderMapperImpl extends BinderMapper {

    static {
        new SparseIntArray(0);
    }

    @Override
    public final List getMappers() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
