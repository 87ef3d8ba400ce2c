/*
 * Carries a web page's upload request to the native side. tag names the web screen, callbackName
 * where the result goes, type and options what is uploaded, and videoPath a local file. The
 * options string is passed on unparsed, and no field is checked here.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class JsUploadRequestEvent {
    private String tag;
    private String callbackName;
    private int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
