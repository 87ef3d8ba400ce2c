/*
 * A named debug-panel action: subclasses implement call(), which may return a message and may
 * throw any exception.
 */
package lib.debug.panel;

/** One named entry of a screen's debug panel; call() runs it and may answer a message. */
public abstract class DebugFunction {
    private final String name;

    public DebugFunction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String call() throws Exception;
}
