/*
 * An empty class nesting an empty static PriceData; neither holds fields.
 */
package com.talvaza.forum.entity.wallet;

public class PrivilegesPayPriceEntity {

    public static class PriceData {
    }
}
