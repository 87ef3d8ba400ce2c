/*
 * Opens the system's details page for this app.
 */
package app.common2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The system settings page of this app, where the user turns permissions on. */
public class PermissionSettingPage {

    private final Activity activity;

    public PermissionSettingPage(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The package: URI picks this app's page, and starting from the held Activity means no
        // new-task flag is needed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
