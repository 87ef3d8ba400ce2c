/*
 * An empty type with an empty nested ChatFriendData; nothing is stored.
 */
package com.talvaza.forum.entity.chat;

public class ChatFriendEntity {

    public static class ChatFriendData {
    }
}
