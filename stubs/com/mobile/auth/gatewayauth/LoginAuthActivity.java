// Stand-in for the Alibaba number-auth SDK's login screen (a sign-in service not rebuilt here).
package com.mobile.auth.gatewayauth;

import android.app.Activity;

/**
 * The body is empty, so starting it shows a blank activity, unlike the SDK's login page.
 */
public class LoginAuthActivity extends Activity {
}
