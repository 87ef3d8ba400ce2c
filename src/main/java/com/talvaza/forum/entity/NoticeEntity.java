/*
 * Holds ret, text and a nested data object made of number and txt. The getters for text and txt
 * turn a null field into an empty string, while getData can still return null.
 */
package com.talvaza.forum.entity;

public class NoticeEntity {

    /**
     * data : {"number":"0","txt":""}
     * ret : 0
     * text :
     */

    private NoticeEntityData data;
    private int ret;
    private String text;

    public NoticeEntityData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        // Returns "" when text was never set or was set to null, so callers can call String
        // methods without a null check; the field itself still holds the null.
        return text != null ? text : "";
    }

    public void setData(NoticeEntityData data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class NoticeEntityData {
        /**
         * number : 0
         * txt :
         */

        private int number;
        /**
         * The sample shows number as quoted text, but the field is an int, and its getter returns
         * 0 when it was never set.
         */
        private String txt;

        public int getNumber() {
            return number;
        }

        public String getTxt() {
            // Same null-to-empty rule as getText on the outer class; only the returned value
            // changes, not the stored field.
            return txt != null ? txt : "";
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}
