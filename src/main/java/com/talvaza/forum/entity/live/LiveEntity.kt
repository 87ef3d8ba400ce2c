/*
 * Serializable response: status, message, permission, a nested LiveBean, push stream with its
 * expiry, and live and gift counts held as strings.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class LiveEntity(
        var status: Int?,
        var message: String?,
        var permission: String?,
        var live: LiveBean?,
        var push_stream: String?,
        var push_stream_expire: String?,
        var live_num: String?,
        var gift_num: String?
): Serializable
