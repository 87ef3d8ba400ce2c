/*
 * Tracks a refresh: whether one is running and an int offset. These start as false and zero until
 * the setters change them.
 */
package app.pai;

/**
 * Pai 刷新状态条目。
 */
public class PaiRefreshState {
    private int offset;
    private boolean refreshing;

    public int getOffset() {
        return this.offset;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public void setRefreshing(boolean value) {
        this.refreshing = value;
    }

    public void setOffset(int value) {
        this.offset = value;
    }
}
