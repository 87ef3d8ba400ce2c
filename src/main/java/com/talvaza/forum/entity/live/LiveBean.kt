/*
 * Serializable holder of integer type and line codes plus a nested payload.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class LiveBean(
        var type: Int?,
        var line: Int?,
        var data: dataBean?
) : Serializable
