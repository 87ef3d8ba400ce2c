/*
 * Neither the class nor its nested DataEntity holds any field.
 */
package com.talvaza.forum.entity.chat;

public class CanAddGroupEntity {

    public static class DataEntity {
    }
}
