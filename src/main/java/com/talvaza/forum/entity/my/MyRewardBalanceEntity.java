/*
 * Holds only an empty nested class; neither type declares any fields.
 */
package com.talvaza.forum.entity.my;

public class MyRewardBalanceEntity {

    public static class MyRewardBalanceData {
    }
}
