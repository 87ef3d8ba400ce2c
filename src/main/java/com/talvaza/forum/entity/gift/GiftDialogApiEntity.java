/*
 * Pairs a list of GiftDialogEntity items with a gold value kept as a String; both stay null until
 * set.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class GiftDialogApiEntity {
    private List<GiftDialogEntity> gifts;
    private String gold;

    public List<GiftDialogEntity> getGifts() {
        return gifts;
    }

    public String getGold() {
        return gold;
    }

    public void setGifts(List<GiftDialogEntity> gifts) {
        this.gifts = gifts;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
