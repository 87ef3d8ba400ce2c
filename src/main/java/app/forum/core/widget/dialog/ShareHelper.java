/*
 * Holds one ShareDialog, built once by Builder from a context and an int origin code. Each share
 * call reuses that dialog and passes the share entity, local share entity and thumbnail straight
 * to showShareDialog.
 */
package app.forum.core.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;

import app.share.dialog2.ShareDialog;

import com.talvaza.forum.entity.webview.LocalShareEntity;
import com.talvaza.forum.entity.webview.ShareEntity;

/** Shows the share sheet (ShareDialog) for a page, built once with the page's share origin. */
public class ShareHelper {
    private final ShareDialog dialog;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ShareHelper(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public void share(ShareEntity shareEntity, LocalShareEntity localShareEntity, Bitmap thumb) {
        dialog.showShareDialog(shareEntity, localShareEntity, thumb);
    }

    public static class Builder {
        private final Context context;
        private final int from;

        public Builder(Context context, int from) {
            this.context = context;
            this.from = from;
        }

        public ShareHelper build() {
            // Every build makes a new ShareDialog; keep one helper per page to reuse the dialog.
            return new ShareHelper(new ShareDialog.Builder(context, from).build());
        }
    }
}
