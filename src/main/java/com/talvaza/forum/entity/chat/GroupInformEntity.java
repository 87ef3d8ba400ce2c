/*
 * No fields or methods here, in the class or its static DataEntity.
 */
package com.talvaza.forum.entity.chat;

public class GroupInformEntity {

    public static class DataEntity {
    }
}
