/*
 * Applies one pushed live-room update to the host's StartLiveActivity screen. Status 1 refreshes
 * the hot, online, like and view counters through the activity's updateTextView. It also shows a
 * non-empty notice, saving it on liveBean, and shows a goods badge for any non-empty count other
 * than "0". Status 2 means the room was closed from the server side, so it shows a toast and calls
 * endLive once. run reads and changes the activity's views directly, so it has to run on the main
 * thread, as Android requires for view access.
 */
package com.talvaza.forum.activity.live

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.common.media.LiveUtils
import shared.toolkit.util.AppContext
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveOtherEntity

class StartLiveStatusUpdater(private val entity: LiveOtherEntity, private val activity: StartLiveActivity) : Runnable {

    override fun run() {
        // Statuses other than 1 and 2 change nothing.
        when (entity.status) {
            1 -> {
                // Null counts show as "0"; updateTextView receives the raw value too.
                activity.updateTextView(
                    entity.hot,
                    activity.findViewById<TextView>(R.id.tv_leaderboard_top_startlive_processing),
                    entity.hot.orEmpty()
                )
                // For example online_num "12" gives "12在线", and null gives "0在线".
                activity.updateTextView(
                    entity.online_num,
                    activity.findViewById<TextView>(R.id.tv_line_top_startlive_processing),
                    "${entity.online_num ?: "0"}在线"
                )
                activity.updateTextView(
                    entity.like_num,
                    activity.findViewById<TextView>(R.id.tv_like_top_startlive_processing),
                    "${entity.like_num ?: "0"}点赞"
                )
                activity.updateTextView(
                    entity.view_num,
                    activity.findViewById<TextView>(R.id.tv_look_top_startlive_processing),
                    "${entity.view_num ?: "0"}观看"
                )

                val utils = LiveUtils

                // An empty notice leaves the previous bulletin on screen; it is never hidden here.
                if (utils.isNotEmpty(entity.introduce)) {
                    // Stored on liveBean so later reads of the notice see the pushed value.
                    activity.liveBean?.data?.introduce = entity.introduce
                    // Made visible as well as filled, so a bulletin view that is hidden appears
                    // when a notice arrives.
                    activity.findViewById<TextView>(R.id.tv_bulletin_bottom_startlive_processing).apply {
                        text = "公告：${entity.introduce}"
                        visibility = View.VISIBLE
                    }
                }

                // Counts of "0" or empty leave the goods badge as it was.
                if (utils.isNotEmpty(entity.product_num) && "0" != entity.product_num) {
                    activity.findViewById<TextView>(R.id.tv_goods_num_bottom_startlive_processing).apply {
                        // The raw string is shown, so "5" displays as 5; the check above compares
                        // strings and never parses a number.
                        text = entity.product_num
                        visibility = View.VISIBLE
                    }
                }
            }

            // Skipped if the host already asked to close or the finish screen is showing, so
            // endLive and the toast happen once.
            2 -> if (!activity.closeRequested && AppContext.getCurrentActivity() !is LiveLookFinishActivity) {
                Toast.makeText(activity, "您的直播被后台管理员关闭了", Toast.LENGTH_LONG).show()
                activity.endLive(false)
            }
        }
    }
}
