package com.talvaza.forum.entity.my;

/**
 * The init/about answer. No caller reads a field of it, so it has none.
 */
public class AboutUsEntity {
}
