/*
 * Both GroupMemberAddEntity and its nested static DataEntity are declared with empty bodies.
 */
package com.talvaza.forum.entity.chat;

public class GroupMemberAddEntity {

    public static class DataEntity {
    }
}
