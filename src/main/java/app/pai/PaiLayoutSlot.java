/*
 * Binds a vlayout DelegateAdapter.Adapter to an offset and a span count. All three are set by the
 * constructor and can be changed through setters.
 */
package app.pai;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 派布局插槽。
 */
public class PaiLayoutSlot {

    private int offset;
    private int spanCount;
    private DelegateAdapter.Adapter adapter;

    /**
     * The two ints come first, in the order offset then spanCount. Both are stored without range
     * checks, so zero or negative values pass through unchanged.
     */
    public PaiLayoutSlot(int offset, int spanCount, DelegateAdapter.Adapter adapter) {
        this.offset = offset;
        this.spanCount = spanCount;
        this.adapter = adapter;
    }

    public DelegateAdapter.Adapter getAdapter() {
        return this.adapter;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setAdapter(DelegateAdapter.Adapter value) {
        this.adapter = value;
    }

    public void setSpanCount(int value) {
        this.spanCount = value;
    }

    public void setOffset(int value) {
        this.offset = value;
    }
}
