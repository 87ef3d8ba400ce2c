/*
 * Holds just the platform code as an int, which reads 0 until setType is called.
 */
package common.forum.core.event.js;

/** JS bridge event: A share finished; type is the platform. */
public class H5ShareSuccessEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
