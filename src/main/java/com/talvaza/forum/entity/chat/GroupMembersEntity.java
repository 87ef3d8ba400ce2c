/*
 * Carries no data: GroupMembersEntity and nested GroupMembersData define no members.
 */
package com.talvaza.forum.entity.chat;

public class GroupMembersEntity {

    public static class GroupMembersData {
    }
}
