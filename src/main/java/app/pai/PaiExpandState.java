/*
 * Holds one expanded flag, which is false until setExpanded(true) is called.
 */
package app.pai;

/**
 * 派展开状态。
 */
public class PaiExpandState {
    private boolean expanded;

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
    }
}
