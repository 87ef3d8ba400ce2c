/*
 * Plain holder for a sub-forum's id, name, logo and favourite data, with getters and setters that
 * copy nothing and check nothing.
 */
package com.talvaza.forum.entity.forum;

/**
 * 子版块实体
 */
public class SubForumEntity {

    private String favors;

    /**
     * The id is a String here, while GiftSourceEntity keeps its fid as an int, so moving between
     * the two needs a conversion.
     */
    private String fid;

    private int isfavor;

    private String logo;

    private String name;

    public String getFavors() {
        return favors;
    }

    public String getFid() {
        return fid;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public void setFavors(String favors) {
        this.favors = favors;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

}
