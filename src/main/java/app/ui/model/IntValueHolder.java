/*
 * Abstract holder of one public int with a getter and setter; it starts at 0.
 */
package app.ui.model;

public   abstract class IntValueHolder  {

    public int value;

    public IntValueHolder() {
    }
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
