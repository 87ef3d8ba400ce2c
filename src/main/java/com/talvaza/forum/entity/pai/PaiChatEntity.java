/*
 * Holds only an empty nested class; neither type declares any fields.
 */
package com.talvaza.forum.entity.pai;

public class PaiChatEntity {

    public static class PaiChatData {
    }
}
