/*
 * Tag-only holder; the class carries no state value, only which web screen it concerns.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()) for the web screen whose tag it carries. */
public class PageStateEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
