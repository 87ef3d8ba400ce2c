/*
 * Declares nothing: RelateEntity and its nested static DataBean have empty bodies.
 */
package com.talvaza.forum.entity.chat;

public class RelateEntity {

    public static class DataBean {
    }
}
