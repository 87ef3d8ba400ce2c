/*
 * The outer class is an empty scope. Its nested DataBean carries a status int, a message, two
 * amount strings and a boolean flag, each read and written through plain accessors with no checks.
 */
package com.talvaza.forum.entity.packet;

public class ReceiveRedPacketEntity {

    public static class DataBean {
        private int status;
        private String msg;
        /**
         * Not computed from read_amt, so changing read_amt leaves this flag as it was; callers
         * must set both to keep them in step.
         */
        private boolean isReadAmtEmpty;
        private String read_amt;
        private String amt;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isReadAmtEmpty() {
            return isReadAmtEmpty;
        }

        public void setReadAmtEmpty(boolean isReadAmtEmpty) {
            this.isReadAmtEmpty = isReadAmtEmpty;
        }

        public String getRead_amt() {
            return read_amt;
        }

        public void setRead_amt(String read_amt) {
            this.read_amt = read_amt;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }
    }
}
