/*
 * Bus message with one type number; left unset it is 0, the pull-refresh value.
 */
package app.forum.core.event.forum;

/**
 * Asks the board's reply tab to pull-refresh (type 0).
 */
public class RefreshListEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
