/*
 * Holds a tag and the target package name as given. An empty or null name is stored as is, because
 * nothing here checks it.
 */
package common.forum.core.event.js.system;

/** JS bridge event: The page opens another app by package name. */
public class OpenAppEvent {
    private String tag;
    private String packageName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
