/*
 * Envelope of ret, text and data, where data pairs a list of GiftDataEntity items with a log of
 * GiftRecordEntity entries.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class GiftSendEntity {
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

    /**
     * Uses the same item and log types as GiftListEntity and GiftReceiveEntity, so code reading
     * entries can be shared across these responses.
     */
    public static class DataEntity {
        /**
         * Both lists stay null until set and are returned by reference.
         */
        private List<GiftDataEntity> items;
        private List<GiftRecordEntity> log;

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }

}
