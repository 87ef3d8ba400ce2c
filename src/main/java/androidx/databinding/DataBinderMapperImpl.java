/*
 * Maps a layout resource id to its binding class, which the data-binding framework asks for when
 * it binds a layout.
 */
package androidx.databinding;

import android.view.View;

import com.binding.ActivitySystemWebViewBinding;
import com.binding.ActivityXiaoETongBinding;
import com.talvaza.forum.R;

/**
 * The app's binding mapper (hand-written in the data-binding generator's form): the binding of
 * each data-binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_system_webview) {
            return new ActivitySystemWebViewBinding(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_xiao_e_tong) {
            return new ActivityXiaoETongBinding(bindingComponent, view);
        }
        // Any other layout id gives null, so only the two layouts above can be bound through this
        // mapper.
        return null;
    }
}
