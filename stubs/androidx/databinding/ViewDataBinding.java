// Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime, served
// only from Google's Maven, not Maven Central): the base class of the generated bindings, with the
// members the app and its hand-written bindings use.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Sets the variable with the given BR id; false when this layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Applies the variables set so far to the views. */
    public abstract void executePendingBindings();

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        // Runs the bindings at once. The library instead registers the owner and rebinds LiveData
        // fields when it starts.
        executePendingBindings();
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }
}
