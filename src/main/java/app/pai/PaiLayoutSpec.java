/*
 * Describes how one vlayout DelegateAdapter.Adapter is shown: whether it is visible, and its left
 * and right margins. There is no constructor with arguments, so a new spec starts hidden, with a
 * null adapter and zero margins, until the setters fill it in.
 */
package app.pai;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 派布局规范。
 */
public class PaiLayoutSpec {

    private boolean visible;
    private DelegateAdapter.Adapter adapter;
    private int leftMargin;
    private int rightMargin;

    public DelegateAdapter.Adapter getAdapter() {
        return this.adapter;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public void setAdapter(DelegateAdapter.Adapter value) {
        this.adapter = value;
    }

    public void setLeftMargin(int value) {
        this.leftMargin = value;
    }

    public void setRightMargin(int value) {
        this.rightMargin = value;
    }
}
