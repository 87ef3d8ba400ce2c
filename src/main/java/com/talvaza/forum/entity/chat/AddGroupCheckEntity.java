/*
 * An empty answer type with an empty nested DataEntity; neither stores data.
 */
package com.talvaza.forum.entity.chat;

public class AddGroupCheckEntity {

    public static class DataEntity {
    }
}
