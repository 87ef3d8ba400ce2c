/*
 * One mutable class carries every kind of answer. Each poster sets only the fields its type needs,
 * so the rest stay null or 0 and readers check type before using them.
 */
package app.forum.core.event.select;

import com.talvaza.forum.entity.forum.SortTypeEntity;

/**
 * A choice handed back on the app bus. Its type says what it answers: "single_select" from
 * SingleSelectActivity (the option's text and id, the field's kind id and sort data), or an
 * upload state such as "qiniu_image_fail".
 */
public class SelectEvent {
    private String type;
    private String content;
    private int optionId;
    private int kindId;
    private SortTypeEntity.DataBean sortTypeData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public SortTypeEntity.DataBean getSortTypeData() {
        return sortTypeData;
    }

    public void setSortTypeData(SortTypeEntity.DataBean sortTypeData) {
        this.sortTypeData = sortTypeData;
    }

    /**
     * The media key row and the attachment list are further optional fields. Their getters return
     * the very objects that were set, not copies.
     */
    private com.wangjing.dbhelper.model.ForumQiNiuKeyEntity qiNiuKey;
    private java.util.List<com.talvaza.forum.entity.common.CommonAttachEntity> attachList;

    public com.wangjing.dbhelper.model.ForumQiNiuKeyEntity getQiNiuKey() {
        return qiNiuKey;
    }

    public void setQiNiuKey(com.wangjing.dbhelper.model.ForumQiNiuKeyEntity qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    public java.util.List<com.talvaza.forum.entity.common.CommonAttachEntity> getAttachList() {
        return attachList;
    }

    public void setAttachList(java.util.List<com.talvaza.forum.entity.common.CommonAttachEntity> attachList) {
        this.attachList = attachList;
    }
}
