package com.talvaza.forum.entity.live

import java.io.Serializable

/**
 * 介绍:  直播间  观看数 点赞数 在线数等 信息
 */
data class LiveOtherEntity(
    var room_id: String?,
    var view_num: String?,
    var like_num: String?,
    var view_user_num: String?,
    var online_num: String?,
    var introduce: String?,
    var product_num: String?,
    var id: Int?,
    var hot: String?,
    var status: Int?
): Serializable
