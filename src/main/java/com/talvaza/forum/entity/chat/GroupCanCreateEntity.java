/*
 * Declares no state: neither the class nor nested GroupCanCreateData has fields.
 */
package com.talvaza.forum.entity.chat;

public class GroupCanCreateEntity {

    public static class GroupCanCreateData {
    }
}
