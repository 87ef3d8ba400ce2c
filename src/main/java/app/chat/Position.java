/*
 * Wraps a single int index, which is given at construction and can be replaced later through
 * setIndex.
 */
package app.chat;

/**
 * 坐标条目。
 */
public class Position {
    private int index;

    public Position(int value) {
        this.index = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }
}
