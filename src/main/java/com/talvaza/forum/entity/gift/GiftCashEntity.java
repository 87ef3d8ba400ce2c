/*
 * Same ret, text and data envelope as the other gift responses, where data carries only a title
 * and a message string.
 */
package com.talvaza.forum.entity.gift;

public class GiftCashEntity {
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
     * A separate nested DataEntity from the one in GiftCashDetailEntity despite the same name;
     * refer to it as GiftCashEntity.DataEntity to tell them apart.
     */
    public static class DataEntity {
        private String msg;
        private String title;

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
