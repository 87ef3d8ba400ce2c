/*
 * Holds one score, which is zero until setScore is called.
 */
package app.pai;

/**
 * Pai 分数条目。
 */
public class PaiScore {
    private int score;

    public int getScore() {
        return this.score;
    }

    public void setScore(int value) {
        this.score = value;
    }
}
