/*
 * Reads the pai feature name, the daily-topic name and the main colour from the app's own
 * resources through the given context.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.talvaza.forum.R;

/** Names and colours of the app's skin: the name of the "pai" feature and the main colour. */
public class ConfigHelper {

    public static String getPaiName(Context context) {
        return context.getString(R.string.pai_name);
    }

    public static int getColorMainInt(Context context) {
        return ContextCompat.getColor(context, R.color.color_main);
    }

    /** The main colour as "#RRGGBB". */
    public static String getColorMain(Context context) {
        // The mask drops the alpha byte and %06X zero-pads, so 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", 0xFFFFFF & getColorMainInt(context));
    }

    /** The name of the daily-topic conversation. */
    public static String getTodayHotName(Context context) {
        return context.getString(R.string.today_hot_name);
    }
}
