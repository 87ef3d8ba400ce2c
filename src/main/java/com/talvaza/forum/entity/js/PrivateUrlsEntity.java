package com.talvaza.forum.entity.js;

/**
 * The download-token answer. Its fields are added as callers come into the build.
 */
public class PrivateUrlsEntity {
}
