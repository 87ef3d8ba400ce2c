package com.talvaza.forum.entity.home;

/**
 * The home hot-list answer. No caller reads a field of it, so it has none.
 */
public class HomeHotEntity {
}
