/*
 * Wraps an int ret, a text string and one MyWalletDetailData object with seventeen fields mixing
 * ints and Strings. Only getText, getGold_name, getGold_store_name and getRecord replace null with
 * an empty string; every other getter returns the field as stored. The records field has two
 * accessor pairs, so reads and writes through either pair see the same value.
 */
package com.talvaza.forum.entity.wallet;

public class MyWalletDetailEntity {
    private int ret;
    private String text;
    private MyWalletDetailData data;

    public MyWalletDetailData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class MyWalletDetailData {
        /**
         * The int fields (has_virtual, charge, virtual_charge, buy_gold, cash, tips_type,
         * show_store_entry) default to 0 when unset; the String fields default to null.
         */
        private int has_virtual;
        private int charge;
        private String gold;
        private int virtual_charge;
        private String virtual_name;
        private String gold_url;
        private int buy_gold;
        private String gold_name;
        /**
         * Shared by getRecord/setRecord and getRecords/setRecords; a value set through either
         * setter is visible through both getters.
         */
        private String records;
        private int cash;
        private int tips_type;
        private String tips;
        private String balance;
        private int show_store_entry;
        private String store_url;
        private String virtual_coin;
        private String gold_store_name;

        /**
         * Returns balance as stored, which may be null; unlike getGold_name it gives no
         * empty-string default.
         */
        public String getBalance() {
            return balance;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public int getCash() {
            return cash;
        }

        public int getCharge() {
            return charge;
        }

        public String getGold() {
            return gold;
        }

        public String getGold_name() {
            return gold_name != null ? gold_name : "";
        }

        public String getGold_store_name() {
            return gold_store_name != null ? gold_store_name : "";
        }

        public String getGold_url() {
            return gold_url;
        }

        public int getHas_virtual() {
            return has_virtual;
        }

        /**
         * Returns records with null mapped to an empty string; getRecords returns the same field
         * but can yield null.
         */
        public String getRecord() {
            return records != null ? records : "";
        }

        /**
         * Returns records unchanged, so it is null when neither setRecord nor setRecords has
         * stored a value.
         */
        public String getRecords() {
            return records;
        }

        public int getShow_store_entry() {
            return show_store_entry;
        }

        public String getStore_url() {
            return store_url;
        }

        /**
         * tips is returned as stored and may be null; its companion tips_type is an int that
         * defaults to 0.
         */
        public String getTips() {
            return tips;
        }

        public int getTips_type() {
            return tips_type;
        }

        public int getVirtual_charge() {
            return virtual_charge;
        }

        public String getVirtual_coin() {
            return virtual_coin;
        }

        public String getVirtual_name() {
            return virtual_name;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        public void setHas_virtual(int has_virtual) {
            this.has_virtual = has_virtual;
        }

        /**
         * Writes the same records field as setRecords, so the two setters are interchangeable.
         */
        public void setRecord(String records) {
            this.records = records;
        }

        public void setRecords(String records) {
            this.records = records;
        }

        public void setShow_store_entry(int show_store_entry) {
            this.show_store_entry = show_store_entry;
        }

        public void setStore_url(String store_url) {
            this.store_url = store_url;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public void setVirtual_charge(int virtual_charge) {
            this.virtual_charge = virtual_charge;
        }

        public void setVirtual_coin(String virtual_coin) {
            this.virtual_coin = virtual_coin;
        }

        public void setVirtual_name(String virtual_name) {
            this.virtual_name = virtual_name;
        }
    }
}
