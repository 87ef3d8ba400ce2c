/*
 * Represents a feed row as a bean whose getters and setters map one-to-one onto snake_case fields,
 * plus two computed members: isFromBaiduFlow and getHasRead. getHasRead asks
 * DiscoverViewStateManager whether the row was opened before. Attachments reuse
 * InfoFlowEntity.AttacheEntity. getHasRead is marked serialize = false, so fastjson writes no
 * hasRead key when it serializes the entity, yet the method can still be called.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

import com.talvaza.forum.entity.home.InfoFlowEntity;

import java.io.Serializable;

/** One entry of an info flow (a thread or link): its title, summary, author, and the link it opens (direct, need_login). */
public class InfoFlowListEntity implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String user_name;
    private String direct;
    private int need_login;
    private int advert_id;
    private int ad_type;
    /**
     * time is an int and time_text its display form; the two are set separately and nothing here
     * derives one from the other.
     */
    private int time;
    private int attach_num;
    /**
     * attaches and attach_num are set independently, so the count need not match the list size,
     * and the list may be null.
     */
    private List<InfoFlowEntity.AttacheEntity> attaches;
    private String time_text;
    private String publishState;

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
    }


    /** Set on entries of the Baidu feed: their id there, detail page URL and click report URLs. */
    private boolean from_baidu_flow;
    /**
     * info_flow_id is a String, unlike the int id, which is why getHasRead turns id into text with
     * String.valueOf so both sources use one key type.
     */
    private String info_flow_id;
    private String baidu_flow_url;
    /**
     * The setter keeps the given list reference without copying it.
     */
    private List<String> clickDc;

    /**
     * The getter and setter use different naming styles (isFromBaiduFlow and setFrom_baidu_flow),
     * so searching for one name will not find the other.
     */
    public boolean isFromBaiduFlow() {
        return from_baidu_flow;
    }

    public void setFrom_baidu_flow(boolean from_baidu_flow) {
        this.from_baidu_flow = from_baidu_flow;
    }

    public String getInfo_flow_id() {
        return info_flow_id;
    }

    public void setInfo_flow_id(String info_flow_id) {
        this.info_flow_id = info_flow_id;
    }

    public String getBaidu_flow_url() {
        return baidu_flow_url;
    }

    public void setBaidu_flow_url(String baidu_flow_url) {
        this.baidu_flow_url = baidu_flow_url;
    }

    public List<String> getClickDc() {
        return clickDc;
    }

    public void setClickDc(List<String> clickDc) {
        this.clickDc = clickDc;
    }

    /** Whether the entry was opened before (Baidu entries by info_flow_id, others by id). */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public boolean getHasRead() {
        // Picks the key by source: a row with from_baidu_flow set uses info_flow_id, and any other
        // row uses its id as text, so id 42 looks up "42". A flagged row whose info_flow_id is
        // null passes null to isRead.
        return app.forum.core.manager.DiscoverViewStateManager.isRead(from_baidu_flow ? info_flow_id : String.valueOf(id));
    }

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


    public int getAdvert_id() {
        return advert_id;
    }

    public void setAdvert_id(int advert_id) {
        this.advert_id = advert_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getAttach_num() {
        return attach_num;
    }

    public void setAttach_num(int attach_num) {
        this.attach_num = attach_num;
    }

    public List<InfoFlowEntity.AttacheEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<InfoFlowEntity.AttacheEntity> attaches) {
        this.attaches = attaches;
    }
}
