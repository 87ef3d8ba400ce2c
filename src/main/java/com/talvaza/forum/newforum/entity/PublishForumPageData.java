/*
 * Gathers everything a post being edited carries: the board, the title, the modules in items_data,
 * the cover attaches, the show range, the music and the location. It is Serializable so it can be
 * stored or passed whole, which needs its nested classes and the listed element types to be
 * serializable too. Two methods go beyond plain access. getShow_range_Name looks the range title
 * up in the shared ForumPublishDataManager config on each call. unablePublishTip checks the board,
 * then the title rule from InitDataManager, then the modules, in that order, and returns the text
 * of the first problem.
 */
package com.talvaza.forum.newforum.entity;

import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.wangjing.dbhelper.model.TypesBean;
import java.util.ArrayList;
import java.util.List;

import app.common2.InitDataManager;
import base.util.StringUtils;

public class PublishForumPageData implements java.io.Serializable {
    public int target_fid;
    /**
     * Lists start empty rather than null, so unablePublishTip can loop over items_data on a new
     * object.
     */
    public List<ForumItemEntity> items_data = new ArrayList<>();
    public ThemeTypeEntityEntity themeTypeEntity;
    public String forum_name;
    public int target_type;
    public String ext;
    public int target_id;
    public int show_type;
    public List<CommonAttachEntity> attaches = new ArrayList<>();
    public String error;
    public String title;
    public int target_sid;
    /**
     * Starts as "0"; getShow_range_Name matches it against each config entry's type string.
     */
    public String show_range = "0";
    /** The stored post being edited (0 for a new post). */
    public int publish_id;
    private DataEntity data;
    private String show_range_Name;
    public String summary;
    public MusicModel music = new MusicModel();
    public String address;
    public String latitude;
    public String longitude;

    public int getTarget_fid() {
        return target_fid;
    }

    public void setTarget_fid(int target_fid) {
        this.target_fid = target_fid;
    }

    public List<ForumItemEntity> getItems_data() {
        return items_data;
    }

    public void setItems_data(List<ForumItemEntity> items_data) {
        this.items_data = items_data;
    }

    public ThemeTypeEntityEntity getThemeTypeEntity() {
        return themeTypeEntity;
    }

    public void setThemeTypeEntity(ThemeTypeEntityEntity themeTypeEntity) {
        this.themeTypeEntity = themeTypeEntity;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTarget_sid() {
        return target_sid;
    }

    public void setTarget_sid(int target_sid) {
        this.target_sid = target_sid;
    }

    public String getShow_range() {
        return show_range;
    }

    public void setShow_range(String show_range) {
        this.show_range = show_range;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /** The title of the chosen show_range among the editor's publish/init who-may-see entries. */
    public String getShow_range_Name() {
        // The config is read on every call rather than cached, so the title follows the current
        // config. When there is no config, no list, or no entry whose type equals show_range, the
        // value stored by setShow_range_Name is returned, which may be null.
        PublishInitConfig config = ForumPublishDataManager.getInstance().publishInitConfig;
        if (config != null && config.show_range != null) {
            for (ShowRangeBean range : config.show_range) {
                // type is tested before equals, so entries with a null type are skipped; if two
                // entries share a type, the first one wins.
                if (range.type != null && range.type.equals(show_range)) {
                    return range.title;
                }
            }
        }
        return show_range_Name;
    }

    public void setShow_range_Name(String show_range_Name) {
        this.show_range_Name = show_range_Name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public MusicModel getMusic() {
        return music;
    }

    public void setMusic(MusicModel music) {
        this.music = music;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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


    /**
     * Whether the post may be sent (editor 1 the rich editor, 2 the module editor): a board,
     * a title where the config requires one, and some content.
     */
    public boolean judgeIsPublishEnable(int editor) {
        // Runs the same checks as unablePublishTip and is true exactly when it finds nothing.
        return unablePublishTip(editor) == null;
    }

    /** What stops the post from being sent, or null when nothing does. */
    public String unablePublishTip(int editor) {
        // 0 means no board is chosen; it is also the default of a new object.
        if (target_fid == 0) {
            return "请选择版块";
        }
        // The title is only checked when getTitleMust() is 1; any other value lets a blank title
        // through.
        if (InitDataManager.getInstance().getTitleMust() == 1 && StringUtils.isBlank(title)) {
            return "请输入标题";
        }
        for (ForumItemEntity item : items_data) {
            // One module is enough: any module whose type is not 7, or a type 7 module with
            // non-blank content or at least one attachment. For example, [type 7 with blank
            // content and no attaches, type 3] passes on the first item and returns null on the
            // type 3 module.
            if (item.getItemType() != 7 || !StringUtils.isBlank(item.content) || (item.attaches != null && !item.attaches.isEmpty())) {
                return null;
            }
        }
        // Reached when items_data is empty or every module is an empty type 7 one.
        return "请输入内容";
    }

    /**
     * The board's thread types; a null list means none were set.
     */
    public static class ThemeTypeEntityEntity implements java.io.Serializable {
        private List<TypesBean> types;

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }
    }

    /**
     * Serializable because the outer class is; it carries the same html, pay_type and order_id as
     * PreviewForumResultData.
     */
    public static class DataEntity implements java.io.Serializable {
        public String html;
        public int pay_type;
        public int order_id;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
