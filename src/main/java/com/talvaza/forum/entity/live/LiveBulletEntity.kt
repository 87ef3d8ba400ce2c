/*
 * Serializable message carrying its sender object, id, text and room identifier string.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class LiveBulletEntity(
        var user: userBean?,
        var id: Int?,
        var content: String?,
        var room_id: String?
): Serializable
