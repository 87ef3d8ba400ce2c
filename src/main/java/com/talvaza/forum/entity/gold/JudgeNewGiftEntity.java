/*
 * Wraps a single data object whose is_new int holds the answer; getData().getIs_new() throws when
 * data was never set.
 */
package com.talvaza.forum.entity.gold;

/** Whether a new user's gift is waiting. */
public class JudgeNewGiftEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Kept as an int rather than a boolean, so it stays 0 unless set.
         */
        private int is_new;

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }
    }
}
