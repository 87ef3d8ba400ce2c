/*
 * Gift data, with a nullable, mutable list of gifting users.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class giftBean(
    var format: Int?,
    var users: MutableList<userBean>?,
    var gift_num: Int?,
    var gift_beg_txt: String?
) : Serializable
