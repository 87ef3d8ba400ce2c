/*
 * Holds no data; the class and its static KeyWordEntity are both empty.
 */
package com.talvaza.forum.entity.chat;

public class RecommendListEntity {

    public static class KeyWordEntity {
    }
}
