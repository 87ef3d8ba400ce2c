/*
 * Holds, in a static nested DataEntity, an int order id and a red packet entity taken from
 * PaiNewDetailEntity, named by its full path since it is not imported.
 */
package com.talvaza.forum.entity.wallet;

public class SendShareRedPacketEntity {

    public static class DataEntity {
        private int order_id;
        /**
         * Null until setPkg runs; the setter stores the given reference as is.
         */
        private com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity.RedPackageEntity pkg;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity.RedPackageEntity getPkg() {
            return pkg;
        }

        public void setPkg(com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity.RedPackageEntity pkg) {
            this.pkg = pkg;
        }
    }
}
