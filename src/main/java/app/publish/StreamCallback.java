/*
 * Declares two no-argument hooks, start() and stop(), for implementers.
 */
package app.publish;

public interface StreamCallback {

    void start();

    void stop();
}
