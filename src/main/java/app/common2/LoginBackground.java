/*
 * Sets the login screen's image view to the bundled bg_login picture, with no download.
 */
package app.common2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;

/** The picture behind the login form (the app's own bg_login). */
public class LoginBackground {

    public static void loadLoginBackground(SimpleDraweeView view) {
        view.setActualImageResource(R.mipmap.bg_login);
    }
}
