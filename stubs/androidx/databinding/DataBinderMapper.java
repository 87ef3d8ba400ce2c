// Stand-in for the androidx data-binding runtime (see ViewDataBinding): maps a layout id to the
// binding of its inflated view; the app's generated androidx.databinding.DataBinderMapperImpl
// implements it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Only the single-view lookup; the library's mapper also has view-array, tag and BR-id
     * methods.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
