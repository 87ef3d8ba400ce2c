/*
 * Base for per-attribute skin handlers: each subclass reports the attribute name it handles and,
 * in applySkin, resolves that attribute's value through the config provider and sets it on the
 * view.
 */
package com.qianfanyun.skinlibrary;

import android.content.Context;
import android.view.View;

/**
 * Applies one skin attribute (named by {@link #getAttributeName()}) to a view: its value comes from
 * the skin config (a colour such as "#RRGGBB", or a resource entry).
 */
public abstract class BaseAttributeProcessor {
    public abstract void applySkin(Context context, View view, ConfigProvider configProvider, String entryName, String attrValue);

    public abstract String getAttributeName();
}
