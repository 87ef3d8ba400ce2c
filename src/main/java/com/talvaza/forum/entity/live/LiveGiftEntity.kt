/*
 * Serializable gift record with cover, count as a string, sender, id, send hint and room
 * identifier, all nullable.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class LiveGiftEntity(
        var cover: String?,
        var num: String?,
        var send_user: userBean?,
        var id: Int?,
        var send_hint: String?,
        var room_id: String?
): Serializable
