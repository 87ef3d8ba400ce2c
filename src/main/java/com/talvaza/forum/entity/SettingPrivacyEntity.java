/*
 * An empty answer type with an empty nested Data class.
 */
package com.talvaza.forum.entity;

public class SettingPrivacyEntity {

    public static class Data {
    }
}
