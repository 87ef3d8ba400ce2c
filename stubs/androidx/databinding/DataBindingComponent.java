// Stand-in for the androidx data-binding runtime (see ViewDataBinding): the component handed to
// generated bindings (the app declares no binding adapters, so it is empty).
package androidx.databinding;

public interface DataBindingComponent {
}
