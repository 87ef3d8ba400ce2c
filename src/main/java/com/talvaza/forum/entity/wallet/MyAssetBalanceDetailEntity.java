/*
 * Holds an int ret, text and note strings, one MyAssetBalanceDetailData object and a list of the
 * same type, where each item carries eleven String fields. Most getters on the nested type turn
 * null into an empty string, but getKey and getVal return the field as stored, as do the outer
 * getNote, getData and getList.
 */
package com.talvaza.forum.entity.wallet;

import java.util.List;

public class MyAssetBalanceDetailEntity {
    private int ret;
    /**
     * data and list use the same element type but are independent fields; setting one leaves the
     * other unchanged, and either may be null.
     */
    private MyAssetBalanceDetailData data;
    private String text;
    /**
     * This note belongs to the wrapper and is separate from the note on each
     * MyAssetBalanceDetailData item.
     */
    private String note;
    private List<MyAssetBalanceDetailData> list;

    public MyAssetBalanceDetailData getData() {
        return data;
    }

    public List<MyAssetBalanceDetailData> getList() {
        return list;
    }

    public String getNote() {
        return note;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        // Falls back to an empty string when text is null, unlike getNote, which can return null.
        return text != null ? text : "";
    }

    public void setData(MyAssetBalanceDetailData data) {
        this.data = data;
    }

    public void setList(List<MyAssetBalanceDetailData> list) {
        this.list = list;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Every field is a String, including account_balance and amount, so any arithmetic on them
     * requires parsing first; an unset field reads as an empty string through the null-safe
     * getters, and the standard number parsers reject an empty string.
     */
    public static class MyAssetBalanceDetailData {
        private String account_balance;
        private String trade_no;
        private String note;
        private String type2;
        private String key;
        private String date;
        private String type;
        private String val;
        private String amount;
        private String out_trade_no;
        private String pay_type;

        public String getAccount_balance() {
            return account_balance != null ? account_balance : "";
        }

        public String getAmount() {
            return amount != null ? amount : "";
        }

        public String getDate() {
            return date != null ? date : "";
        }

        /**
         * Returns the raw field, so the result may be null, unlike the neighbouring getters that
         * default to an empty string.
         */
        public String getKey() {
            return key;
        }

        public String getNote() {
            return note != null ? note : "";
        }

        public String getOut_trade_no() {
            return out_trade_no != null ? out_trade_no : "";
        }

        public String getPay_type() {
            return pay_type != null ? pay_type : "";
        }

        public String getTrade_no() {
            return trade_no != null ? trade_no : "";
        }

        public String getType() {
            return type != null ? type : "";
        }

        public String getType2() {
            return type2 != null ? type2 : "";
        }

        /**
         * Like getKey, returns val as stored and may yield null.
         */
        public String getVal() {
            return val;
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
