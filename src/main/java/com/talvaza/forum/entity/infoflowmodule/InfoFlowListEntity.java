package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;

/** One entry of an info flow (a thread or link): its title, summary, author, and the link it opens (direct, need_login). */
public class InfoFlowListEntity implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String user_name;
    private String direct;
    private int need_login;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

}
