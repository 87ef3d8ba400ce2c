/*
 * Holds one count. The no-argument constructor leaves it at zero, and the other constructor sets
 * it directly.
 */
package app.pai;

/**
 * Pai 计数条目。
 */
public class PaiCounter {

    private int count;

    public PaiCounter(int value) {
        this.count = value;
    }

    public PaiCounter() {

    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
