/*
 * An empty holder and an empty nested DataEntity; neither keeps data.
 */
package com.talvaza.forum.entity.chat;

/**
 * The chat init answer. No caller reads a field of it, so it has none.
 */
public class ChatInitEntity {

    public static class DataEntity {
    }
}
