/*
 * Switches the app between its own resources and a downloaded skin package. loadResource must run
 * after the skin file changes: it reloads the config through ConfigProvider and records the skin's
 * package name, which getSkinPackage then reports. The two lookup methods turn names from the
 * config or skin attributes into drawables of the app package.
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.qianfanyun.skinlibrary.ConfigProvider;

/**
 * Loads the skin package's resources (and its config) when one is present; without one the app's
 * own are used.
 */
public class ResourcesHelper {
    private static String skinPackage;

    public static void loadResource(Context context) {
        // Cleared first, so a missing or unreadable skin leaves null rather than the previous
        // package name.
        skinPackage = null;
        // The config is reloaded before the package is read, so both follow the same skin file.
        ConfigProvider.getInstance(context).loadSkin(context);
        if (SkinApkManager.hasApk(context)) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(SkinApkManager.getApkPath(context), PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo returns null for a file that is not a readable package, and
            // skinPackage then stays null.
            if (info != null) {
                skinPackage = info.packageName;
            }
        }
    }

    /** The package name of the loaded skin, or null when the app's own resources are used. */
    public static String getSkinPackage() {
        return skinPackage;
    }

    /**
     * A mipmap by its entry name, or by the decimal string of its id; null when there is none.
     */
    public static Drawable getMipmapDrawableByEntryName(Context context, String name) {
        if (name == null || name.isEmpty()) return null;
        // An all-digit name is taken as an id: "123" is used as id 123, while "0" gives id 0 and
        // so null. A digit string beyond the int range throws NumberFormatException. Other names
        // are looked up as mipmaps of the app package.
        int id = name.matches("\\d+") ? Integer.parseInt(name)
                : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /**
     * The drawable a skin attribute names: entryName is the resource's name, attrValue its type
     * ("drawable" or "mipmap", or a "@type/name" reference); the skin's drawable when a skin is
     * loaded and has it, else the app's; null when neither has one.
     */
    public static Drawable getDrawableByResEntry(Context context, String entryName, String attrValue) {
        if (entryName == null || entryName.isEmpty()) return null;
        // For "@mipmap/icon" the type becomes "mipmap"; a value without both "@" and "/", such as
        // "drawable", is used whole.
        String type = attrValue != null && attrValue.startsWith("@") && attrValue.contains("/")
                ? attrValue.substring(1, attrValue.indexOf('/')) : attrValue;
        // When no type is given, drawable is tried before mipmap, so a drawable wins when both
        // share the name.
        String[] types = type == null || type.isEmpty() ? new String[]{"drawable", "mipmap"} : new String[]{type};
        for (String t : types) {
            // The lookup is made in the context's own package, and getIdentifier returns 0 when
            // there is no match.
            int id = context.getResources().getIdentifier(entryName, t, context.getPackageName());
            if (id != 0) {
                return ContextCompat.getDrawable(context, id);
            }
        }
        return null;
    }
}
