/*
 * Envelope of ret, text and data; data carries a log of GiftRecordEntity entries, cash and gold
 * values as strings, a gift count and three int flags.
 */
package com.talvaza.forum.entity.gift;

import java.util.List;

public class GiftReceiveEntity {
    private DataEntity data;
    /**
     * ret and text sit beside data at the top level, matching GiftSendEntity and the other
     * envelopes.
     */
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
     * Static nested type with the same name as in the other gift envelopes; refer to it as
     * GiftReceiveEntity.DataEntity.
     */
    public static class DataEntity {
        /**
         * 用户交易纪录列表。
         */
        private List<GiftRecordEntity> log;
        /**
         * cash, gold and gifts_num are Strings, so display can use them as they are, but
         * arithmetic needs parsing, and parsing fails on null.
         */
        private String cash;
        private String gold;
        /**
         * 累计礼物个数
         */
        private String gifts_num;
        /**
         * These three ints read 0 when never set; the class does not interpret them.
         */
        private int pay_enable;
        private int gold_convert;
        private int cash_convert;

        /**
         * Returns the stored list itself, so removing entries through it alters this object; null
         * until setLog is called.
         */
        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public String getCash() {
            return cash;
        }

        public String getGold() {
            return gold;
        }

        public String getGifts_num() {
            return gifts_num;
        }

        public int getPay_enable() {
            return pay_enable;
        }

        public int getGold_convert() {
            return gold_convert;
        }

        public int getCash_convert() {
            return cash_convert;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setGifts_num(String gifts_num) {
            this.gifts_num = gifts_num;
        }

        public void setPay_enable(int pay_enable) {
            this.pay_enable = pay_enable;
        }

        public void setGold_convert(int gold_convert) {
            this.gold_convert = gold_convert;
        }

        public void setCash_convert(int cash_convert) {
            this.cash_convert = cash_convert;
        }
    }


}
