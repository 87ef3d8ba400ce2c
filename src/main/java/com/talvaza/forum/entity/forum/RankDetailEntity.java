/*
 * Holds one ranking row: an int floor, a userBean from the live package and an amount kept as
 * display text. floor reads 0 when unset, and since amount is a String, any sum needs parsing
 * first.
 */
package com.talvaza.forum.entity.forum;

import com.talvaza.forum.entity.live.userBean;

/**
 * One row of a contribution ranking: the place (floor), the user and what they gave (amount, as
 * shown).
 */
public class RankDetailEntity {
    private int floor;
    private userBean user;
    private String amount;

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public userBean getUser() {
        return user;
    }

    public void setUser(userBean user) {
        this.user = user;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
