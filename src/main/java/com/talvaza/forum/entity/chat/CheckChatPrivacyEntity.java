/*
 * Defines no fields: both the class and its nested static DataBean are empty.
 */
package com.talvaza.forum.entity.chat;

public class CheckChatPrivacyEntity {

    public static class DataBean {
    }
}
