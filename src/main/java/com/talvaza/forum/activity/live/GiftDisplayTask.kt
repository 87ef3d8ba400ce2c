/*
 * Runnable that shows one incoming live gift on the streaming screen: it pops a gift dialog,
 * updates the contributor leaderboard and appends the gift to the chat barrage, all through
 * LiveUtils and state held by StartLiveActivity.
 */
package com.talvaza.forum.activity.live

import androidx.recyclerview.widget.RecyclerView
import app.common.media.LiveMessageDispatcher
import app.common.media.LiveUtils
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveGiftEntity

/**
 * 礼物更新展示的任务
 */
class GiftDisplayTask(
    private val entity: LiveGiftEntity,
    private val activity: StartLiveActivity
) : Runnable {

    override fun run() {
        // The whole update is skipped when this gift's id is already among the adapter's barrages,
        // so a gift delivered twice is shown once.
        if (!LiveMessageDispatcher.containsMsgId(entity.id, activity.barrageAdapter?.barrages)) {
            val utils = LiveUtils
            //显示礼物
            utils.showGiftDialog(
                entity.send_user?.avatar,
                entity.send_hint?.replace("送出", ""),
                entity.send_user?.username,
                entity.cover,
                entity.num?.toInt(),
                activity.supportFragmentManager
            )

            //更新贡献排行榜
            entity.send_user?.let {
                // Runs only when the sender is known; the activity's giftUsers list and
                // leaderboardAdapter are handed over for LiveUtils to update.
                utils.updateLeaderboard(
                    activity,
                    it,
                    activity.giftUsers,
                    activity.leaderboardAdapter
                )
            }
            val giftList =
                utils.createBarrageList(
                    entity.id,
                    entity.room_id,
                    entity.send_user?.username,
                    entity.send_user?.tags?.groups?.firstOrNull()?.text, entity.send_hint, entity.num,
                    entity.cover
                )
            val messageList = activity.barrageAdapter
            val recyclerChatList = activity.findViewById<RecyclerView>(R.id.rv_chat_bottom_startlive_processing)
            //更新视屏界面的弹幕 礼物
            utils.updateBarrage(activity, giftList, messageList, recyclerChatList, activity.handler)
        }
    }
}
