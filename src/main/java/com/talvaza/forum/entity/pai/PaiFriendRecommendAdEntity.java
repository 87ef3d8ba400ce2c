/*
 * Holds only an empty nested class; neither type declares any fields.
 */
package com.talvaza.forum.entity.pai;

public class PaiFriendRecommendAdEntity {

    public static class DataBean {
    }
}
