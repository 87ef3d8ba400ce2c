/*
 * Carries no fields; the outer class and static DataEntity are empty.
 */
package com.talvaza.forum.entity.chat.service;

public class ServiceDetailEntity {

    public static class DataEntity {
    }
}
