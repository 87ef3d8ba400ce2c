/*
 * Gathers everything a page's share setup supplies into one mutable bean, filled by setters after
 * construction. The strings stay null, shareType reads 0 and both boolean flags read false until
 * set, so a receiver sees enable as false unless the sender turns it on. Two separate string
 * fields name script functions, functionName and callbackName, and nothing in this bean links them
 * or picks one over the other. The url field is separate from link and has its own pair of
 * accessors.
 */
package common.forum.core.event.js;

import com.talvaza.forum.entity.WxParams;

/** JS bridge event: The page's share info (setShareInfo): title, image, link, text, direct url, share type,
 * mini-program params, icon, whether sharing is on, and the callback for the share result. */
public class H5SetShareInfoEvent {
    private String tag;
    private String title;
    private String imageUrl;
    private String link;
    private String content;
    private String direct;
    private String functionName;
    /**
     * Reads 0 until set; the bean stores the code without checking its range.
     */
    private int shareType;
    /**
     * Held by reference and null until setWxParams is called.
     */
    private WxParams wxParams;
    /**
     * Stored as given; nothing inside this class reads the flag.
     */
    private boolean fromNewJs;
    private String callbackName;
    private String icon;
    /**
     * A primitive that defaults to false, so an event built without setEnable(true) reports
     * sharing as off.
     */
    private boolean enable;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public WxParams getWxParams() {
        return wxParams;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public boolean isFromNewJs() {
        return fromNewJs;
    }

    public void setFromNewJs(boolean fromNewJs) {
        this.fromNewJs = fromNewJs;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The page the share points at, when the page names one. */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
