/*
 * Empty type: GroupDetailEntity and its static GroupDetailData hold no fields or methods.
 */
package com.talvaza.forum.entity.chat;

public class GroupDetailEntity {

    public static class GroupDetailData {
    }
}
