/*
 * Serializable wrapper of code, status and message around a nullable payload of type T.
 */
package com.talvaza.forum.entity.cloudad

import java.io.Serializable

open class CloudAdBaseEntity<T> : Serializable {

    var code: Int = 0
    var status: Boolean = false
    var msg: String = ""
    var data: T? = null
}
