/*
 * Decides once, when the class loads, which server address the app uses, and lets it be changed
 * later at run time.
 */
package com.talvaza.forum.base.retrofit;

import com.talvaza.forum.R;

import shared.toolkit.util.AppContext;

/**
 * The forum server's address (scheme, host, port, ending in "/"). It is the system property
 * "forum.host" when set (the forum server stand-in sets it when it starts), else the app's
 * R.string.host. NavigationUtils.getStringById answers it for R.string.host, so HostConfig (and
 * BaseUrl built on it) reads this one address too.
 */
public class HostManager {
    public static final String HOST_PROPERTY = "forum.host";

    /**
     * Read at class load, so AppContext must already have a context the first time HostManager is
     * touched.
     */
    public static String HOST = readHost();

    private static String readHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && !host.isEmpty()) {
            return host;
        }
        return AppContext.getContext().getString(R.string.host);
    }

    /** Points the app at another server; requests built after the next RetrofitClient init use it. */
    public static void setHost(String host) {
        // Updates the property too, so code reading forum.host later sees the same address.
        System.setProperty(HOST_PROPERTY, host);
        HOST = host;
    }
}
