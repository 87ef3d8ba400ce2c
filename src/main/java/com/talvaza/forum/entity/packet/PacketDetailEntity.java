/*
 * Plain holder for a red packet summary plus a page of receivers, with accessors that only get or
 * set fields. Money values are strings, so sum and left_sum are never added or compared here. The
 * share counts num and left_num are ints.
 */
package com.talvaza.forum.entity.packet;

import java.util.List;

/**
 * A red packet's details as package/detail-v2 gives them: its total (yuan) and number of shares,
 * what is left of both, and one page of the shares taken (who, how much, when).
 */
public class PacketDetailEntity {
    private String sum;
    private int num;
    /**
     * Nothing ties left_sum and left_num to sum, num or the list. The class does not check that
     * left_num is at most num, or that the list length equals num minus left_num. For example, num
     * 10 with left_num 12 is stored just as given.
     */
    private String left_sum;
    private int left_num;
    private List<ReceiverEntity> list;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getLeft_sum() {
        return left_sum;
    }

    public void setLeft_sum(String left_sum) {
        this.left_sum = left_sum;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public List<ReceiverEntity> getList() {
        return list;
    }

    public void setList(List<ReceiverEntity> list) {
        this.list = list;
    }

    /** One share taken. */
    public static class ReceiverEntity {
        private String username;
        private String amt;
        private String time;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
