/*
 * getInstance always returns the one instance built at class load, so every screen sees the same
 * publishInitConfig; it stays null until something assigns it.
 */
package com.talvaza.forum.newforum.utils;

import com.talvaza.forum.newforum.entity.PublishInitConfig;

/** Holds the editor's publish/init config for the editor's sub-screens. */
public class ForumPublishDataManager {
    private static final ForumPublishDataManager INSTANCE = new ForumPublishDataManager();

    public PublishInitConfig publishInitConfig;

    public static ForumPublishDataManager getInstance() {
        return INSTANCE;
    }
}
