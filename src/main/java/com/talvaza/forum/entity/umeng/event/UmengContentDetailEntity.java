/*
 * Gathers the values of one content-detail statistics event as a mutable bean, one private field
 * with a getter and setter per event key. The fields keep the key spellings, mixed case included,
 * so any code that derives keys from these field or accessor names depends on them staying exactly
 * as written. Types differ by key: the user id and picture count are ints and the watch length a
 * long, so unset numbers read as 0 while unset strings read as null.
 */
package com.talvaza.forum.entity.umeng.event;

/** The fields of the statistics "content detail" event: which content was read, by whom, how long. */
public class UmengContentDetailEntity {
    private String UM_Key_Content_id;
    /**
     * An int here, while UmengPublishEventEntity keeps its user id as a String, so a value moves
     * between the two only through conversion.
     */
    private int UM_Key_User_ID;
    private String UM_Key_User_Level;
    private String UM_Key_Content_Type;
    private String UM_Key_Content_talk;
    private String UM_Key_Content_details;
    /**
     * Defaults to 0, so content whose picture count was never set reads as having none.
     */
    private int UM_Key_Content_picnum;
    /**
     * A long, so a length beyond the int range still fits; it reads 0 when the setter never ran.
     */
    private long UM_Key_Content_Video_Watch_Length;

    public String getUM_Key_Content_id() {
        return UM_Key_Content_id;
    }

    /**
     * The parameter name v differs from the field, so the plain assignment reaches the field
     * without this.
     */
    public void setUM_Key_Content_id(String v) {
        UM_Key_Content_id = v;
    }

    public int getUM_Key_User_ID() {
        return UM_Key_User_ID;
    }

    public void setUM_Key_User_ID(int v) {
        UM_Key_User_ID = v;
    }

    public String getUM_Key_User_Level() {
        return UM_Key_User_Level;
    }

    public void setUM_Key_User_Level(String v) {
        UM_Key_User_Level = v;
    }

    public String getUM_Key_Content_Type() {
        return UM_Key_Content_Type;
    }

    public void setUM_Key_Content_Type(String v) {
        UM_Key_Content_Type = v;
    }

    public String getUM_Key_Content_talk() {
        return UM_Key_Content_talk;
    }

    public void setUM_Key_Content_talk(String v) {
        UM_Key_Content_talk = v;
    }

    public String getUM_Key_Content_details() {
        return UM_Key_Content_details;
    }

    public void setUM_Key_Content_details(String v) {
        UM_Key_Content_details = v;
    }

    public int getUM_Key_Content_picnum() {
        return UM_Key_Content_picnum;
    }

    public void setUM_Key_Content_picnum(int v) {
        UM_Key_Content_picnum = v;
    }

    public long getUM_Key_Content_Video_Watch_Length() {
        return UM_Key_Content_Video_Watch_Length;
    }

    public void setUM_Key_Content_Video_Watch_Length(long v) {
        UM_Key_Content_Video_Watch_Length = v;
    }

    /**
     * Declared below the accessors but still an ordinary instance field, null until
     * setUM_Key_Content_forum runs.
     */
    private String UM_Key_Content_forum;

    public String getUM_Key_Content_forum() {
        return UM_Key_Content_forum;
    }

    public void setUM_Key_Content_forum(String v) {
        this.UM_Key_Content_forum = v;
    }
}
