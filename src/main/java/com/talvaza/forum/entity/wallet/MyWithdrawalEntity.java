/*
 * Wraps an int ret, a text string and one MyWithdrawalData object with fourteen fields of mixed
 * types. Of the six String fields, four getters return an empty string for null, but getNickname
 * and getTips return the stored value, which may be null.
 */
package com.talvaza.forum.entity.wallet;

public class MyWithdrawalEntity {
    private int ret;
    private String text;
    private MyWithdrawalData data;

    public MyWithdrawalData getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static class MyWithdrawalData {
        private String nickname;
        private String ali_nickname;
        /**
         * pwd, phone, is_wx and is_ali are ints that read 0 when never set; the class gives no
         * meaning to their values.
         */
        private int pwd;
        /**
         * min is an int while max is a String, so comparing them requires converting max first; an
         * unset max reads as an empty string through getMax, which the standard number parsers
         * reject.
         */
        private int min;
        private String max;
        /**
         * fee, fee_min and fee_max are doubles defaulting to 0.0, and no ordering between them is
         * enforced here; each setter stores its value as given.
         */
        private double fee_max;
        private String account;
        private int is_wx;
        private double fee_min;
        private int phone;
        private String tips;
        private double fee;
        private int is_ali;
        private String balance;

        public String getAccount() {
            return account != null ? account : "";
        }

        public String getAli_nickname() {
            return ali_nickname != null ? ali_nickname : "";
        }

        public String getBalance() {
            return balance != null ? balance : "";
        }

        public double getFee() {
            return fee;
        }

        public double getFee_max() {
            return fee_max;
        }

        public double getFee_min() {
            return fee_min;
        }

        public int getIs_ali() {
            return is_ali;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public String getMax() {
            return max != null ? max : "";
        }

        public int getMin() {
            return min;
        }

        /**
         * Unlike getAli_nickname, returns nickname as stored, so the result can be null.
         */
        public String getNickname() {
            return nickname;
        }

        public int getPhone() {
            return phone;
        }

        public int getPwd() {
            return pwd;
        }

        /**
         * Returns tips as stored and may yield null.
         */
        public String getTips() {
            return tips;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAli_nickname(String ali_nickname) {
            this.ali_nickname = ali_nickname;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public void setIs_ali(int is_ali) {
            this.is_ali = is_ali;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
