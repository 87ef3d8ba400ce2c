/*
 * Lets a view receive a presenter of type T and be told when its view is destroyed.
 */
package app.mvp;

public interface MvpView<T> {
    void setPresenter(T presenter);

    void onDestroyView();
}
