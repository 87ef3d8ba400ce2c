/*
 * Bus message holding one mode number.
 */
package app.forum.core.event.forum;

/** The camera page opened (mode 0) or closed (mode 1): screens hide or show their publish button. */
public class CameraModes {
    private int mode;

    /**
     * Leaves mode at 0, which the class comment reads as opened, until setMode is called.
     */
    public CameraModes() {
    }

    public CameraModes(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
