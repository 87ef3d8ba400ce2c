/*
 * Holds nothing; the outer class and static DataEntity both have empty bodies.
 */
package com.talvaza.forum.entity.chat;

public class GroupInfoEntity {

    public static class DataEntity {
    }
}
