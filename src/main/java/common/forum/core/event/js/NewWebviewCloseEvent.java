/*
 * Immutable: the function name is fixed in the constructor and has no setter. It is null if the
 * caller passes null.
 */
package common.forum.core.event.js;

/** A web screen opened by a page closed; the opener's page gets functionName called. */
public class NewWebviewCloseEvent {
    private final String functionName;

    public NewWebviewCloseEvent(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }
}
