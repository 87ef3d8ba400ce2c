/*
 * Two-outcome callback: success carries an address string, failure the throwable behind it.
 */
package app.location;

/** The answer of a one-off location request: the address found, or why there is none. */
public interface LocationResultListener {
    void onLocationSuccess(String address);

    void onLocationFailed(Throwable error);
}
