/*
 * Holds the live-streaming backend endpoints, each built once by appending a path to
 * HostManager.HOST when the object is first used; the fields are var, so callers can replace them
 * at run time.
 */
package app.common.media

import com.talvaza.forum.base.retrofit.HostManager

/**直播后端API 访问路由
 */
object LiveApiUrls {
private val baseHost = HostManager.HOST
var liveViewUrl = baseHost + "live/live/view"

var liveCreateUrl = baseHost + "live/live/create"

var liveUpdateUrl = baseHost + "live/live/update"

var liveDeleteUrl = baseHost + "live/live/delete"
var productIndexUrl = baseHost + "live/product/index"
var productCreateUrl = baseHost + "live/product/create"
var productDeleteUrl = baseHost + "live/product/delete"
var roomEnterUrl = baseHost + "live/room/enter"
var roomExitUrl = baseHost + "live/room/exit"
var roomBulletUrl = baseHost + "live/room/bullet"
var roomLikeUrl = baseHost + "live/room/like"
}
