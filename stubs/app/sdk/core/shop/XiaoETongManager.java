// Stand-in for the XiaoE shop SDK wrapper (a shop service that can't be reached here): it keeps the
// ids it was started with.
package app.sdk.core.shop;

import android.content.Context;

public class XiaoETongManager {
    private static final XiaoETongManager INSTANCE = new XiaoETongManager();
    public String appId;
    public String clientId;

    public static XiaoETongManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String clientId) {
        this.appId = appId;
        this.clientId = clientId;
    }
}
