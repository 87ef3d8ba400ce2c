/*
 * Reads limitedStr with an empty default, so a missing attribute and an empty string both count as
 * not limited.
 */
package app.common.base.chat.helper;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;

/** A chat message the server marked as limited carries the text to show instead ("limitedStr"). */
public class ChatRestrictionChecker {
    public static boolean isLimited(EMMessage message) {
        return !TextUtils.isEmpty(message.getStringAttribute("limitedStr", ""));
    }
}
