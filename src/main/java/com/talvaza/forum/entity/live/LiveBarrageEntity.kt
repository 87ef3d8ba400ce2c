/*
 * Holds one live-room message row: sender name and level, text, gift count and image, all
 * nullable.
 */
package com.talvaza.forum.entity.live

data class LiveBarrageEntity(
        var id: Int?,
        var liveId: Int?,
        var room_id: String?,
        var level: String?,
        var userName: String?,
        var content: String?,
        var giftNum: String?,
        var giftUrl: String?
)
