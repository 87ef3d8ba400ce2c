/*
 * Defines no fields; the nested static ContactsEntity is empty as well.
 */
package com.talvaza.forum.entity.chat;

public class GroupSelectContactsEntity {

    public static class ContactsEntity {
    }
}
