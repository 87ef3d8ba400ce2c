/*
 * Holds a tag and an int platform code. The platform reads 0 until it is set, and 0 is outside the
 * codes listed in the class note.
 */
package common.forum.core.event.js;

/** JS bridge event: The page shares straight to one platform (1 WeChat friend, 2 moments, 3 Weibo/QQ, ...). */
public class H5OpenShareEvent {
    private String tag;
    private int platform;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
