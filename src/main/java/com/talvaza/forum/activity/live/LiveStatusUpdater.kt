/*
 * Applies one live-room status snapshot to the watching activity. The status is stored first.
 * Status 1 switches a still-visible pre-live panel to the live layout. Status 2 leaves the room
 * unless the finish screen is on top, and returns before any counters are touched. View count, hot
 * value, bulletin and like count are each written only when their text is non-empty.
 */
package com.talvaza.forum.activity.live

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger
import com.qianfanyun.qfui.rlayout.RTextView
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveOtherEntity

class LiveStatusUpdater(
    private val entity: LiveOtherEntity,
    private val activity: LookLiveActivity
) : Runnable {

    override fun run() {
        activity.liveStatus = entity.status
        Logger.log("===", "${entity.status}")
        // 1: live in progress, 2: live finished
        when (activity.liveStatus) {
            1 -> {
                // Because the panel is hidden here, later status-1 snapshots find it gone and do
                // not repeat the switch.
                if (activity.findViewById<LinearLayout>(R.id.ll_before_looklive).visibility == View.VISIBLE) {
                    Toast.makeText(activity.mContext, "直播已经开始", Toast.LENGTH_SHORT).show()
                    activity.findViewById<LinearLayout>(R.id.ll_before_looklive).visibility =
                        View.GONE
                    activity.findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).visibility =
                        View.VISIBLE
                    activity.updateUi(1)
                }
            }
            2 -> {
                // Skips exitLive when the finish screen is already the top activity, so repeated
                // status-2 snapshots do not call it again.
                if (AppContext.getTopActivity() !is LiveLookFinishActivity) {
                    activity.exitLive(false)
                }
                return
            }
        }
        if (!TextUtils.isEmpty(entity.view_num)) {
            activity.findViewById<TextView>(R.id.tv_num_looker_top_looklive).text =
                "${entity.view_num ?: "0"}观看"
        }
        if (!TextUtils.isEmpty(entity.hot)) {
            activity.findViewById<TextView>(R.id.tv_leaderboard_top_startlive_processing).text =
                entity.hot
        }
        if (!TextUtils.isEmpty(entity.introduce)) {
            activity.findViewById<TextView>(R.id.tv_bulletin_looklive).apply {
                text = "公告：${entity.introduce}"
                // While the status is not 1, the bulletin text is still set but its visibility is
                // left unchanged.
                if (activity.liveStatus == 1) {
                    visibility = View.VISIBLE
                }
            }
        }
        if (!TextUtils.isEmpty(entity.like_num)) {
            activity.findViewById<RTextView>(R.id.tv_zannum_looklive).apply {
                text = entity.like_num
                // A count of exactly "0" hides the badge; for example, "12" shows it.
                visibility = if ("0" != entity.like_num) View.VISIBLE else View.GONE
            }
        }
    }
}
