/*
 * Mutable pair of ints whose setters return the same instance so updates can be chained; for
 * example, new IntPair(1, 2).setFirst(3) holds 3 and 2.
 */
package app.util.geometry;

public class IntPair {

    private int first;

    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public IntPair setSecond(int second) {
        this.second = second;
        return this;
    }

    public IntPair setFirst(int first) {
        this.first = first;
        return this;
    }
}
