/*
 * An empty answer type with an empty nested DataBean; neither holds data.
 */
package com.talvaza.forum.entity;

public class CheckShareWordEntity {

    public static class DataBean {
    }
}
