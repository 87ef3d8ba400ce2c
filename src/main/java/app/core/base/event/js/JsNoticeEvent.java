/*
 * Tag-only holder; the event type alone tells the tagged web screen what happened.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class JsNoticeEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
