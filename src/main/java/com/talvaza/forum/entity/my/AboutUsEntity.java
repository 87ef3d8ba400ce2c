package com.talvaza.forum.entity.my;

/**
 * The init/about answer. Its fields are added as callers come into the build.
 */
public class AboutUsEntity {
}
