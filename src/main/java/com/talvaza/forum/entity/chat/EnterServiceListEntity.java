/*
 * Carries no data; the class and its nested static DataEntity declare nothing.
 */
package com.talvaza.forum.entity.chat;

public class EnterServiceListEntity {

    public static class DataEntity {
    }
}
