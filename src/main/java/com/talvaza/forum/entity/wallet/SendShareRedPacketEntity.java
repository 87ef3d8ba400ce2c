package com.talvaza.forum.entity.wallet;

public class SendShareRedPacketEntity {

    public static class DataEntity {
        private int order_id;
        private String pkg;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }
}
