/*
 * Mutable pair of strings: tag picks the web screen the request came from, and data holds the link
 * text exactly as the page sent it.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()): a web page asks to open a link (data) in the app. */
public class H5JumpEvent {
    private String tag;
    private String data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
