/*
 * Holds a page's picker request: the tag and callback name, an int jsType, the raw options string
 * and a video path. The options stay an unparsed string, and nothing in this class reads or checks
 * them. jsType reads 0 and the strings read null until set.
 */
package common.forum.core.event.js;

/** JS bridge event: The page opens the media picker with its upload options. */
public class JsUploadOptionsEvent {
    private String tag;
    private String callbackName;
    private int jsType;
    private String options;
    private String videoPath;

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

    public int getJsType() {
        return jsType;
    }

    public void setJsType(int jsType) {
        this.jsType = jsType;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
