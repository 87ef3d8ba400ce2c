/*
 * Mutable settings for a cloud ad slot; every numeric field defaults to zero and retry to null.
 */
package com.talvaza.forum.entity.cloudad

class SmartCloudAdEntity {

        var site_id: Int = 0
        var page: Int = 0
        var position_type: Int = 0
        var auto_play: Int = 0
        var timeout: Int = 0
        /**
         * Declared Any?, so it can hold a value of any type.
         */
        var retry: Any? = null
        var is_mute: Int = 0
        var refresh_interval: Int = 0
        var expire_at: Long = 0
        var show_close: Int = 0
        var open_gps: Int = 0
        var full_screen: Int = 0
        var start_at: Int = 0
        var time: Int = 0
        var show_animation: Int = 0

}
