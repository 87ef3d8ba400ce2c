/*
 * An empty class with an empty nested ChatMessageData; no fields exist.
 */
package com.talvaza.forum.entity.chat;

public class ChatMessageEntity {

    public static class ChatMessageData {
    }
}
