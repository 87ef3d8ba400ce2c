/*
 * Holds only an empty nested class; neither type declares any fields.
 */
package com.talvaza.forum.entity.packet;

public class RedPacketShareEntity {

    public static class DataBean {
    }
}
