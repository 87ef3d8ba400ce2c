/*
 * Declares a type with no members, so its instances carry no state.
 */
package com.talvaza.forum.entity.gift;

public class GiftIncomeDetailEntity {
}
