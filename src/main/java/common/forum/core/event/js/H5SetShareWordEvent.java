/*
 * Carries the share word together with the tag and callback name of the page that set it. All
 * three are plain strings, stored as given with no trimming or null check.
 */
package common.forum.core.event.js;

/** JS bridge event: The page sets the share word (the text copied for sharing). */
public class H5SetShareWordEvent {
    private String tag;
    private String callbackName;
    private String shareWord;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getShareWord() {
        return shareWord;
    }

    public void setShareWord(String shareWord) {
        this.shareWord = shareWord;
    }
}
