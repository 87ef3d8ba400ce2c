/*
 * Holds a single gift count, passed to the constructor and replaceable with setCount.
 */
package app.gift;

/**
 * 礼物计数条目。
 */
public class GiftCounter {
    private int count;

    public GiftCounter(int value) {
        this.count = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
