/*
 * Mutable holder of one public String, which stays null until setText is called.
 */
package app.ui2;

public class TextHolder {
    public String text;


    public TextHolder() {
        super();
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
