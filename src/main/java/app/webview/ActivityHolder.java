/*
 * Plain holder with no listeners: replacing the activity doesn't notify the binding, which reads
 * it only when it binds.
 */
package app.webview;

import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;

/**
 * The web screen's data-binding variable: the layout's top-bar buttons call the activity it holds.
 */
public class ActivityHolder {
    private SystemWebviewActivity activity;

    public SystemWebviewActivity getActivity() {
        return activity;
    }

    public void setActivity(SystemWebviewActivity activity) {
        this.activity = activity;
    }
}
