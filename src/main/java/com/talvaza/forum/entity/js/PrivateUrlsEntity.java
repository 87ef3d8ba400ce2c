package com.talvaza.forum.entity.js;

/**
 * The download-token answer. No caller reads a field of it, so it has none.
 */
public class PrivateUrlsEntity {
}
