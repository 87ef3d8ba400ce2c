/*
 * The outer class holds nothing itself and only scopes the nested record for one red packet entry.
 * That record stores names, times and reward as strings, and two ids, status and real_code as
 * ints. It also keeps a contact block in real_linkman, real_tel and real_address. Every accessor
 * only reads or writes one field, with no parsing or checks.
 */
package com.talvaza.forum.entity.my;

public class RedPacketListEntity {

    public static class RedPacketEntity {
        private String name;
        private String source;
        /**
         * The four time fields are kept as strings exactly as given, so comparing or sorting them
         * needs parsing elsewhere; nothing here fixes their format.
         */
        private String get_time;
        private String open_time;
        /**
         * reward is also a string, so no arithmetic is done on it in this class.
         */
        private String reward;
        private String active_time;
        private String real_linkman;
        private String real_tel;
        private String real_address;
        /**
         * user_envelope_id and envelope_id are stored separately, with no check that they agree or
         * differ.
         */
        private int user_envelope_id;
        private int envelope_id;
        /**
         * status and real_code are bare ints; the shown code gives their values no names, so any
         * meaning is fixed by the code that reads them.
         */
        private int status;
        private int real_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getActive_time() {
            return active_time;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }

        public String getReal_linkman() {
            return real_linkman;
        }

        public void setReal_linkman(String real_linkman) {
            this.real_linkman = real_linkman;
        }

        public String getReal_tel() {
            return real_tel;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }

        public String getReal_address() {
            return real_address;
        }

        public void setReal_address(String real_address) {
            this.real_address = real_address;
        }

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public void setUser_envelope_id(int user_envelope_id) {
            this.user_envelope_id = user_envelope_id;
        }

        public int getEnvelope_id() {
            return envelope_id;
        }

        public void setEnvelope_id(int envelope_id) {
            this.envelope_id = envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReal_code() {
            return real_code;
        }

        public void setReal_code(int real_code) {
            this.real_code = real_code;
        }
    }
}
