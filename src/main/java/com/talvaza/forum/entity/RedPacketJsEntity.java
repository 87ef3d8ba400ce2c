/*
 * Bean holding a red packet's two int ids, its name, its source and its scheme. It is Serializable
 * so it can be passed whole between screens, and no field is checked here.
 */
package com.talvaza.forum.entity;

/** A red packet as a web page or the red-packet dialog sees it. */
public class RedPacketJsEntity implements java.io.Serializable {
    private int user_envelope_id;
    private int packetId;
    private String packetName;
    private String source;

    public int getUser_envelope_id() {
        return user_envelope_id;
    }

    public void setUser_envelope_id(int user_envelope_id) {
        this.user_envelope_id = user_envelope_id;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * scheme is declared after the other accessors but is an ordinary field. Field position
     * changes neither mapping by name nor Java serialization.
     */
    private String scheme;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
