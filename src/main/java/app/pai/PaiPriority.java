/*
 * Holds one priority value, set at construction and replaceable with setPriority.
 */
package app.pai;

/**
 * Pai 优先级条目。
 */
public class PaiPriority {
    private int priority;

    public PaiPriority(int value) {
        this.priority = value;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }
}
