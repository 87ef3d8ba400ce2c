/*
 * Holds one selected flag, which is false until setSelected(true) is called.
 */
package app.pai;

/**
 * Pai 选择条目。
 */
public class PaiSelection {

    private boolean selected;

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }
}
