package com.talvaza.forum.entity.chat;

/**
 * The chat init answer. Its fields are added as callers come into the build.
 */
public class ChatInitEntity {

    public static class DataEntity {
    }
}
