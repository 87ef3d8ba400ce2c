package com.talvaza.forum.entity.home;

import java.io.Serializable;

/**
 * The activity list page as an older version cached it; the activity column clears such entries
 * when it finds one under its cache key.
 */
public class HomeActivitysEntity implements Serializable {
}
