/*
 * One product entry, with its price held as preformatted text.
 */
package com.talvaza.forum.entity.live

import java.io.Serializable

data class goodDataBean(
    var id: Int?,
    var title: String?,
    var cover: String?,
    var price_format: String?,
    var url: String?
) : Serializable
