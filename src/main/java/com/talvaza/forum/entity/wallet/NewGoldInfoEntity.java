/*
 * Holds int is_open and max plus gold_name and price as Strings; unset ints read 0 and unset
 * strings read null because no getter substitutes a default.
 */
package com.talvaza.forum.entity.wallet;

public class NewGoldInfoEntity {
    private int is_open;
    private int max;
    private String gold_name;
    /**
     * price is a String while max is an int, so arithmetic mixing them needs price parsed first.
     */
    private String price;

    public int getIs_open() {
        return is_open;
    }

    public int getMax() {
        return max;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getPrice() {
        return price;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
