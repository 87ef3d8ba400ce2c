/*
 * Wraps an int ret, a text string and one PayInfoData object, which in turn holds is_pay, a title,
 * a price and a list of PayInfoType entries, each with a title, a description and four int fields.
 * Only getText replaces null with an empty string; all nested getters return fields as stored.
 */
package com.talvaza.forum.entity.wallet;

import java.util.List;

public class PayInfoEntity {
    private PayInfoData data;
    private int ret;
    private String text;

    /**
     * Null until setData is called, so getData().getPay_types() needs a null check at both levels.
     */
    public PayInfoData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class PayInfoData {
        private int is_pay;
        private String title;
        /**
         * price is a String and is returned unparsed, so callers convert it themselves; it may be
         * null.
         */
        private String price;
        private List<PayInfoType> pay_types;

        public int getIs_pay() {
            return is_pay;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to that list are
         * seen by this object.
         */
        public List<PayInfoType> getPay_types() {
            return pay_types;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public void setPay_types(List<PayInfoType> pay_types) {
            this.pay_types = pay_types;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static nested inside PayInfoData, so it is referenced as
         * PayInfoEntity.PayInfoData.PayInfoType and needs no enclosing instance.
         */
        public static class PayInfoType {
            private String title;
            private String desc;
            private int pay_type;
            /**
             * is_default, need_pwd, pay_type and err_code are ints that read 0 when never set;
             * nothing here prevents several entries in one list from having is_default set.
             */
            private int is_default;
            private int need_pwd;
            private int err_code;

            public String getDesc() {
                return desc;
            }

            public int getErr_code() {
                return err_code;
            }

            public int getIs_default() {
                return is_default;
            }

            public int getNeed_pwd() {
                return need_pwd;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getTitle() {
                return title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setErr_code(int err_code) {
                this.err_code = err_code;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }

            public void setNeed_pwd(int need_pwd) {
                this.need_pwd = need_pwd;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
