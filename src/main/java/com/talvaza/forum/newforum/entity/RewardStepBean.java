/*
 * A plain holder with public fields only and no accessors; cash is kept as text, not as a number.
 */
package com.talvaza.forum.newforum.entity;

/** One reward price step offered for a paid attachment. */
public class RewardStepBean {
    public String title;
    public String cash;
    public boolean isSelect;
}
