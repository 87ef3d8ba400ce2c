/*
 * No state is kept: GroupsEntity and its static GroupsList are empty.
 */
package com.talvaza.forum.entity.chat;

public class GroupsEntity {

    public static class GroupsList {
    }
}
