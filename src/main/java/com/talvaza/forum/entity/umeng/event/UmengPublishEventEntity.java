/*
 * Collects the values of one publish statistics event as a mutable bean with a getter and setter
 * per key, each written on one line. Unlike the content-detail entity, every value here is a
 * String, counts, lengths, the include-video flag and the submit date included, so callers turn
 * numbers and booleans into text before setting them and any unset key reads as null rather than
 * 0. The accessors store and return values as given, with no parsing or checks.
 */
package com.talvaza.forum.entity.umeng.event;

/** The fields of a content-publish statistics event. */
public class UmengPublishEventEntity {
    private String UM_Key_Content_Type;
    private String UM_Key_Content_ID;
    private String UM_Key_Content_Details;
    private String UM_Key_Content_Talk;
    private String UM_Key_Content_Forum;
    /**
     * Length and picture count are text, so a count of 3 is set as "3" and no arithmetic happens
     * on them inside this class.
     */
    private String UM_Key_Content_Video_length;
    private String UM_Key_Content_Picnum;
    /**
     * The include-video flag is text too, so its true and false forms are whatever strings the
     * caller passes.
     */
    private String UM_Key_Content_Include_Video;
    private String UM_Key_User_ID;
    private String UM_Key_User_Level;
    /**
     * The submit date is an unparsed string; no date format is enforced here.
     */
    private String UM_Key_Submit_Date;

    public String getUM_Key_Content_Type() { return UM_Key_Content_Type; }
    public void setUM_Key_Content_Type(String v) { UM_Key_Content_Type = v; }
    public String getUM_Key_Content_ID() { return UM_Key_Content_ID; }
    public void setUM_Key_Content_ID(String v) { UM_Key_Content_ID = v; }
    public String getUM_Key_Content_Details() { return UM_Key_Content_Details; }
    public void setUM_Key_Content_Details(String v) { UM_Key_Content_Details = v; }
    public String getUM_Key_Content_Talk() { return UM_Key_Content_Talk; }
    public void setUM_Key_Content_Talk(String v) { UM_Key_Content_Talk = v; }
    public String getUM_Key_Content_Forum() { return UM_Key_Content_Forum; }
    public void setUM_Key_Content_Forum(String v) { UM_Key_Content_Forum = v; }
    public String getUM_Key_Content_Video_length() { return UM_Key_Content_Video_length; }
    public void setUM_Key_Content_Video_length(String v) { UM_Key_Content_Video_length = v; }
    public String getUM_Key_Content_Picnum() { return UM_Key_Content_Picnum; }
    public void setUM_Key_Content_Picnum(String v) { UM_Key_Content_Picnum = v; }
    public String getUM_Key_Content_Include_Video() { return UM_Key_Content_Include_Video; }
    public void setUM_Key_Content_Include_Video(String v) { UM_Key_Content_Include_Video = v; }
    public String getUM_Key_User_ID() { return UM_Key_User_ID; }
    public void setUM_Key_User_ID(String v) { UM_Key_User_ID = v; }
    public String getUM_Key_User_Level() { return UM_Key_User_Level; }
    public void setUM_Key_User_Level(String v) { UM_Key_User_Level = v; }
    public String getUM_Key_Submit_Date() { return UM_Key_Submit_Date; }
    public void setUM_Key_Submit_Date(String v) { UM_Key_Submit_Date = v; }
}
