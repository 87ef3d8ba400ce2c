/*
 * Mutable model of one ad's content: numeric type codes, title and text, publisher details and
 * attachments. Its read state is not stored on the object but looked up in
 * DiscoverViewStateManager, keyed by ad_id.
 */
package com.talvaza.forum.entity.cloudad

import com.talvaza.forum.entity.common.CommonAttachEntity
import app.forum.core.manager.DiscoverViewStateManager
import base.util.StringUtils

class AdContentEntity {
    var ad_id: Int = 0
    var ad_industry_id: Int = 0
    var ad_type: Int = 0 //广告类型
    var img_show_type: Int = 0 //图片显示类型
    var link_type: Int = 0     //链接类型
    var placement_type: Int = 0 //投放类型
    var play_button: Int = 0
    var show_tag: Int = 0
    var show_type: Int = 0
    var title: String = ""                                  //标题
    var desc: String = ""                                   //描述
    /**
     * Reads fall back to the fixed label 广告智投 whenever the stored value is empty per
     * StringUtils.isEmpty; the field itself keeps what was set.
     */
    var tag_text: String = ""                               //广告标签显示
        get() = if (StringUtils.isEmpty(field)) "广告智投" else field
    var link_url: String = ""
    var template: String = ""
    var publisher: String = "" //发布者
    var publisher_avatar: String = "" //发布者头像
    var publish_at: String = "" //发布时间
    var attach: List<CommonAttachEntity> = ArrayList()
    /**
     * Set once at construction from the default empty list, so it starts at 0 and does not follow
     * later assignments to attach.
     */
    var attachNum: Int = attach.size
    var video_time: String = ""

    /**
     * Recomputed on every read by passing ad_id as a string to DiscoverViewStateManager.isRead, so
     * 42 is looked up as "42".
     */
    val hasRead: Boolean
        get() =// 广告使用独立的ad_id形成已读
            DiscoverViewStateManager.isRead("" + ad_id)
}
