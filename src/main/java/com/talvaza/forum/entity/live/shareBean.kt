/*
 * Java-serializable mutable record of nullable strings plus an optional WxParams; every field can
 * be reassigned.
 */
package com.talvaza.forum.entity.live

import com.talvaza.forum.entity.WxParams
import java.io.Serializable

data class shareBean(
    var image: String?,
    var title: String?,
    var content: String?,
    var url: String?,
    var direct: String?,
    var WxMiniProgram: WxParams?
): Serializable
