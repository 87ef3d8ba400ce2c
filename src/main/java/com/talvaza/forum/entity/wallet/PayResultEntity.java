/*
 * An empty class nesting an empty static PayResultData, with no fields in either.
 */
package com.talvaza.forum.entity.wallet;

public class PayResultEntity {

    public static class PayResultData {
    }
}
