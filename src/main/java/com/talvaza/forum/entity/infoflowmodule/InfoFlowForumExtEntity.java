/*
 * Holds a board's data as private fields with getters and setters. Each sort choice reuses
 * ForumPlateFilterEntity from the forum package, and the thread types reuse ThemeTypeEntity.
 */
package com.talvaza.forum.entity.infoflowmodule;

import com.talvaza.forum.entity.forum.ForumPlateFilterEntity;
import com.talvaza.forum.entity.forum.ThemeTypeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The board block of a board page (forum/forum-index ext.forum): its id, name, logo, whether the
 * user follows it (isfavor 1), its sort choices for the filter popup, its thread types and
 * is_sort (1: publishing picks a sort type first).
 */
public class InfoFlowForumExtEntity implements Serializable {
    private int fid;
    private String name;
    private String logo;
    /**
     * isfavor is an int, not a boolean: 1 means followed, and a missing value leaves 0, which
     * reads as not followed.
     */
    private int isfavor;
    /**
     * is_sort follows the same int convention; at 0 or unset, nothing in this class asks for a
     * sort type.
     */
    private int is_sort;
    /**
     * sort and type stay null when absent. setSort keeps the caller's list reference without
     * copying it, so later changes to that list show here.
     */
    private List<ForumPlateFilterEntity> sort;
    private ThemeTypeEntity type;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public void setIs_sort(int is_sort) {
        this.is_sort = is_sort;
    }

    public List<ForumPlateFilterEntity> getSort() {
        return sort;
    }

    public void setSort(List<ForumPlateFilterEntity> sort) {
        this.sort = sort;
    }

    public ThemeTypeEntity getType() {
        return type;
    }

    public void setType(ThemeTypeEntity type) {
        this.type = type;
    }
}
