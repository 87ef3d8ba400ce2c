/*
 * One instance is made when the class loads and getInstance always returns it; fakeData is a bare
 * public field with no locking or clearing here.
 */
package com.talvaza.forum.newforum.utils;

import com.talvaza.forum.newforum.entity.PublishForumPageData;

/** Holds the page data of a post just published, until the board's list shows it in place of a reload. */
public class FakeDataManager {
    private static final FakeDataManager INSTANCE = new FakeDataManager();

    public PublishForumPageData fakeData;

    public static FakeDataManager getInstance() {
        return INSTANCE;
    }
}
