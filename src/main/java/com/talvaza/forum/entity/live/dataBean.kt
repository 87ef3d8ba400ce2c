/*
 * Holds one live room's data in nullable, mutable fields, so any field may be missing; counts such
 * as view_num arrive as strings.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

/**
 * Java serialization of this class fails unless the nested user and share beans are Serializable
 * too.
 */
data class dataBean(
    var id: Int?,
    var room_id: String?,
    var room_url: String?,
    var title: String?,
    var cover: String?,
    var introduce: String?,
    var play_stream: String?,
    var play_expire: Int?,
    var view_num: String?, //累计观看次数
    var view_user_num: String?, //累计观看人数
    var like_num: String?, //累计点赞次数
    var online_num: String?, //当前在线人数
    var product_num: String?,
    var hot: String?, //热度
    var city: String?,
    var start_time: String?,
    var user: userBean?,
    var gift: giftBean?,
    var status: Int?, //直播状态
    var status_name: String?,
    var created_at: String?,
    var share: shareBean?
) : Serializable
