/*
 * Holds one module of a post. It implements MultiItemEntity so it can be one of several row kinds,
 * and the kind it reports comes from type. It is Serializable so that a PublishForumPageData
 * holding a list of these can be serialized with it, which also needs OptionsEntity,
 * CommonAttachEntity and the File field to be serializable. Most fields are plain values behind
 * getters and setters; a few are also public and read directly, as unablePublishTip does with
 * content and attaches.
 */
package com.talvaza.forum.newforum.entity;

import com.qianfanyun.qfui.recycleview.adapter.MultiItemEntity;
import com.talvaza.forum.entity.common.CommonAttachEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumItemEntity implements MultiItemEntity, Serializable {
    private int max;
    /**
     * Starts as an empty list, so addOption works without setOptions; after setOptions(null),
     * addOption would throw.
     */
    private List<OptionsEntity> options = new ArrayList<>();
    private long end_at;
    public String title;
    public List<CommonAttachEntity> attaches;
    private int itemType;
    /**
     * Nothing here derives this from content or content from it; each is set on its own.
     */
    public String contentWithOutHtml;
    private int type;
    public String content;
    private String reName;
    private String reward_cash;
    private java.io.File file;
    private String url;
    private boolean isShowDaShang;
    /**
     * cover, price, latitude and longitude are public strings, so coordinates are kept as text,
     * not numbers.
     */
    public String cover;
    public String price;
    public String latitude;
    public String longitude;
    /**
     * user_id is an int while id and target_id are strings, so they do not convert into one
     * another without parsing.
     */
    private int user_id;
    private String nickname;
    private boolean hasSelected;
    private boolean isSelect;
    private String id;
    public String target_id;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    /** The module kind is its type (2 attachment, 3 vote, 4 goods, 5 address, 7 text/images). */
    public int getItemType() {
        return type;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContentWithOutHtml() {
        return contentWithOutHtml;
    }

    public void setContentWithOutHtml(String contentWithOutHtml) {
        this.contentWithOutHtml = contentWithOutHtml;
    }

    public int getType() {
        return type;
    }

    /**
     * This also decides what getItemType reports, so the module kind and its row kind change
     * together; PublishForumPageData treats 7 as text/images.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReward_cash() {
        return reward_cash;
    }

    public void setReward_cash(String reward_cash) {
        this.reward_cash = reward_cash;
    }

    public java.io.File getFile() {
        return file;
    }

    public void setFile(java.io.File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowDaShang() {
        return isShowDaShang;
    }

    public void setShowDaShang(boolean isShowDaShang) {
        this.isShowDaShang = isShowDaShang;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A second flag next to isSelect; the two are stored and set apart.
     */
    public boolean getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Appends a new option at the end; duplicate texts are kept as separate options.
     */
    public void addOption(String content) {
        OptionsEntity option = new OptionsEntity();
        option.setContent(content);
        options.add(option);
    }

    /**
     * Serializable so the options list can be written along with its module.
     */
    public static class OptionsEntity implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
