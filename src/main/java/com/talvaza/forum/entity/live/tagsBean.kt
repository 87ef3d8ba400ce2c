/*
 * Serializable mutable record of a nullable Int and a nullable groupsBean list.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class tagsBean(
    var is_join_meet: Int?,
    var groups: MutableList<groupsBean>?
): Serializable
