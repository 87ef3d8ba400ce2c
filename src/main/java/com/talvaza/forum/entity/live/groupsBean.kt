/*
 * Pairs a text with a background colour given as a string.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class groupsBean(
    var text: String?,
    var bgcolor: String?
) : Serializable
