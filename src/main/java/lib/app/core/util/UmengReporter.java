/*
 * Writes a content-detail event's id, type and video watch length to the debug log under the tag
 * "content detail"; Logger joins the three values with no separator.
 */
package lib.app.core.util;

import android.content.Context;

import com.talvaza.forum.entity.umeng.event.UmengContentDetailEntity;

import shared.toolkit.util.Logger;

/** Reports content-detail events to the statistics service (Umeng; its stand-in sends nothing). */
public class UmengReporter {

    public static void reportContentDetail(Context context, UmengContentDetailEntity entity) {
        Logger.d("content detail", entity.getUM_Key_Content_id(), entity.getUM_Key_Content_Type(), entity.getUM_Key_Content_Video_Watch_Length());
    }
}
