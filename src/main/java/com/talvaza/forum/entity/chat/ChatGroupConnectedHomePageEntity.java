/*
 * Neither this class nor its nested DataEntity has any field.
 */
package com.talvaza.forum.entity.chat;

public class ChatGroupConnectedHomePageEntity {

    public static class DataEntity {
    }
}
