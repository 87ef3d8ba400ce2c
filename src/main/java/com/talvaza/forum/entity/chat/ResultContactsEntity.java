/*
 * Wraps the contacts answer: data holds a ContactsDataEntity with two lists of the nested
 * ContactsDetailEntity, the fixed entries and the regular list. Both lists start as empty
 * ArrayLists, so reading them never gives null unless a setter stores null.
 */
package com.talvaza.forum.entity.chat;

import java.util.ArrayList;
import java.util.List;

/** The user's contacts: the fixed entries and the list. */
public class ResultContactsEntity {
    private ContactsDataEntity data;

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public static class ContactsDataEntity {
        /**
         * Initialised empty so getFixed returns a list on a fresh object; setFixed stores the
         * given reference rather than copying it.
         */
        private List<ContactsDetailEntity> fixed = new ArrayList<>();
        private List<ContactsDetailEntity> list = new ArrayList<>();

        public List<ContactsDetailEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<ContactsDetailEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }

    /**
     * Inside this file this nested type shadows the top-level chat ContactsDetailEntity, so both
     * lists hold uid and avatar rather than user_id.
     */
    public static class ContactsDetailEntity {
        private int uid;
        private String nickname;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
