/*
 * Serializable record of nullable fields that nests a tagsBean; data-class equals and hashCode
 * compare every field, including the badges list.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class userBean(
    var uid: Int?,
    var user_id: Int?,
    var avatar: String?,
    var gender: Int?,
    var is_vip: Int?,
    var badges: MutableList<String>?,
    var username: String?,
    var signature: String?,
    var is_followed: Int?,
    var direct: String?,
    var tags: tagsBean?
) : Serializable
