/*
 * Envelope of ret, text and data, where data gathers a list of GiftDataEntity items, a ranking
 * list of GiftHotListEntity rows and one extra GiftHotListEntity in user_send.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class GiftListEntity {
    private DataEntity data;
    private int ret;
    private String text;

    public DataEntity getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class DataEntity {
        /**
         * Lists are returned by reference and are null until set.
         */
        private List<GiftDataEntity> items;
        private List<GiftHotListEntity> rank;
        /**
         * A single row kept apart from the rank list, using the same row type;
         * HotListEntity.DataEntity carries the same rank and user_send pair.
         */
        private GiftHotListEntity user_send;

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public List<GiftHotListEntity> getRank() {
            return rank;
        }

        public GiftHotListEntity getUser_send() {
            return user_send;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public void setRank(List<GiftHotListEntity> rank) {
            this.rank = rank;
        }

        public void setUser_send(GiftHotListEntity user_send) {
            this.user_send = user_send;
        }
    }
}
