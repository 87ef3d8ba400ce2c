/*
 * Handles an incoming gift message on the watch screen. A gift whose id already appears among the
 * barrage rows is skipped entirely, so a repeated message has no effect. Otherwise a gift popup is
 * shown unless the current user is the sender, the sender is added to the leaderboard, and the
 * gift is appended to the chat barrage list. The extension below builds the same barrage row for a
 * single gift.
 */
package com.talvaza.forum.activity.live

import app.user.UserManager
import app.common.media.LiveMessageDispatcher
import app.common.media.LiveUtils
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveBarrageEntity
import com.talvaza.forum.entity.live.LiveGiftEntity

suspend fun LookLiveActivity.handleLiveGift(gift: LiveGiftEntity) {
    if (!LiveMessageDispatcher.containsMsgId(gift.id, barrageAdapter?.barrages)) {
        if (UserManager.getInstance().userId != gift.send_user?.uid) {
            LiveUtils.showGiftDialog(
                gift.send_user?.avatar,
                gift.send_hint,
                gift.send_user?.username,
                gift.cover,
                gift.num?.toInt(),
                supportFragmentManager
            )
        }
        gift.send_user?.let {
            LiveUtils.updateLeaderboard(this@handleLiveGift, it, giftUser, leaderboardAdapter)
        }
        LiveUtils.updateBarrage(
            this@handleLiveGift,
            LiveUtils.createBarrageList(
                gift.id,
                gift.room_id,
                gift.send_user?.username,
                gift.send_user?.tags?.groups?.getOrNull(0)?.text,
                gift.send_hint,
                gift.num,
                gift.cover
            ),
            barrageAdapter,
            findViewById(R.id.rv_chat_looklive),
            mHandler
        )

    }
}

/** The gift as one barrage row (sender, badge, hint, count and cover), as createBarrageList builds it. */
fun LiveGiftEntity.convertHundredGiftToBarrage(): LiveBarrageEntity =
    LiveUtils.createBarrageList(
        id, room_id, send_user?.username, send_user?.tags?.groups?.getOrNull(0)?.text, send_hint, num, cover
    )[0]
