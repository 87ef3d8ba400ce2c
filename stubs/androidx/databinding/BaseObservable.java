// Stand-in for androidx.databinding:baseLibrary's BaseObservable (the data-binding runtime is served
// by Google's repository, not Maven Central): a model class observers may watch; no members are called.
package androidx.databinding;

/**
 * Unlike the library's BaseObservable, it has no notifyChange, notifyPropertyChanged or callback
 * registration.
 */
public class BaseObservable {
}
