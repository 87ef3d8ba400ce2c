// Stand-in for the Alibaba number-auth SDK's web screen (a sign-in service not rebuilt here).
package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;

/**
 * The body is empty, so it loads no web page, unlike the SDK's screen.
 */
public class AuthWebVeiwActivity extends Activity {
}
