package com.talvaza.forum.entity.home;

/**
 * The home hot-list answer. Its fields are added as callers come into the build.
 */
public class HomeHotEntity {
}
