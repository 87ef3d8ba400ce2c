/*
 * Pairs a contact entity with an unread count and a remark. All three start at null or zero and
 * change only through setters, which store any value given, so a negative unread count is kept as
 * it is.
 */
package app.chat;

import com.talvaza.forum.entity.chat.ContactsDetailEntity;

/**
 * 联系人摘要条目。
 */
public class ContactSummary {
    private ContactsDetailEntity contact;
    private int unreadCount;
    private String remark;

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public ContactsDetailEntity getContact() {
        return this.contact;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setUnreadCount(int value) {
        this.unreadCount = value;
    }

    public void setContact(ContactsDetailEntity value) {
        this.contact = value;
    }

    public void setRemark(String value) {
        this.remark = value;
    }
}
