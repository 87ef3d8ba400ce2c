/*
 * Empty holder; GroupPendData, its static nested type, declares nothing either.
 */
package com.talvaza.forum.entity.chat;

public class GroupPendEntity {

    public static class GroupPendData {
    }
}
