/*
 * Both the class and its nested static DataEntity declare no fields or methods.
 */
package com.talvaza.forum.entity.chat.service;

public class ServiceNoticeStatusEntity {

    public static class DataEntity {
    }
}
