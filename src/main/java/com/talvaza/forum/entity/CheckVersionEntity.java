/*
 * Neither class has a field, so any JSON mapped into them is dropped.
 */
package com.talvaza.forum.entity;

public class CheckVersionEntity {

    public static class VersionInfoEntity {
    }
}
