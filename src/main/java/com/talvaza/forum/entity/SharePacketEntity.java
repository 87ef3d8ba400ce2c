/*
 * Neither class holds a field, so mapped JSON leaves nothing behind.
 */
package com.talvaza.forum.entity;

public class SharePacketEntity {

    public static class DataEntity {
    }
}
