package com.talvaza.forum.entity.live

import java.io.Serializable

/**
 * 介绍:   直播带货的商品信息
 */
data class LiveGoodsEntity(
    var type: Int?,
    var line: Int?,
    var data: goodDataBean?
) : Serializable
