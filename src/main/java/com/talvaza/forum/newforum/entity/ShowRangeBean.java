package com.talvaza.forum.newforum.entity;

/** One entry of publish/init's show_range: who may see a post (type "3" is anonymous, at need_cash). */
public class ShowRangeBean {
    public String type;
    public String title;
    public String desc;
    public String need_cash;
    public boolean isSelect;
}
