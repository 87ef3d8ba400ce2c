/*
 * One shared array of plain colour drawables used as placeholders. Every caller gets the same
 * Drawable instances, so a change to one of them, such as its alpha or bounds, shows wherever that
 * instance is drawn.
 */
package com.talvaza.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Shared constants: the seven soft placeholder colours ImageUtil.loadRandomPlaceholder picks from.
 */
public class StaticUtil {

    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(0xFFF4E7E1), new ColorDrawable(0xFFE1EEF4), new ColorDrawable(0xFFE6F4E1),
            new ColorDrawable(0xFFF4F1E1), new ColorDrawable(0xFFEDE1F4), new ColorDrawable(0xFFE1F4F1),
            new ColorDrawable(0xFFF4E1E9)};
}
