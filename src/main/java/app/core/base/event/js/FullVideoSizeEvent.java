/*
 * Holds a tag and a width and height for full-screen video. Both are plain ints in whatever unit
 * the sender used, and both are 0 when unset.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class FullVideoSizeEvent {
    private String tag;
    private int width;
    private int height;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
