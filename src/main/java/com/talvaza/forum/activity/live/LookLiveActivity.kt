/*
 * Plays a live room for a viewer and keeps the page in step with the server. init parses the room
 * and live ids, initView wires the views and the player, and getData enters the room; its reply
 * picks a countdown (status 0), playback (1 or 3) or the end page. updateUi then starts the
 * one-second play timer, the view statistics and the room WebSocket. mHandler runs the timed work
 * on the main thread: countdown ticks, play-address refresh, per-minute view reports and the goods
 * icon shake, while the onEvent overloads update barrage, gifts and room status for the matching
 * room. Leaving goes either through exitLive or through a hand-off to FloatViewService.
 */
package com.talvaza.forum.activity.live

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.player.AliLiveShiftPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.facebook.drawee.view.SimpleDraweeView
import com.qianfanyun.qfui.rlayout.RTextView
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.activity.LoginActivity
import com.talvaza.forum.activity.My.PersonHomeActivity
import com.talvaza.forum.activity.adapter.LeaderboardAdapter
import com.talvaza.forum.activity.adapter.LiveBarrageAdapter
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.gift.GiftSourceEntity
import com.talvaza.forum.entity.live.LiveBarrageEntity
import com.talvaza.forum.entity.live.LiveBean
import com.talvaza.forum.entity.live.LiveBulletEntity
import com.talvaza.forum.entity.live.LiveEntity
import com.talvaza.forum.entity.live.LiveGiftEntity
import com.talvaza.forum.entity.live.LiveOtherEntity
import com.talvaza.forum.entity.webview.ShareEntity
import com.talvaza.forum.service.FloatViewService
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity
import com.talvaza.forum.wedgit.LiveCommentView
import com.talvaza.forum.wedgit.VideoLikeView
import com.talvaza.forum.wedgit.dialog.gift.GiftDialog
import com.talvaza.forum.wedgit.dialog.live.BottomAddGoodsDialog
import com.talvaza.forum.wedgit.dialog.live.BottomPopularityDialog

import app.sdk.core.stats.StatisticsManager
import app.common2.ImageUtil
import app.common2.NavigationUtils
import app.common2.TimeUtils
import app.common.media.LiveApiUrls
import app.common.media.LiveEventListener
import app.common.media.LiveMessageDispatcher
import app.common.media.LivePlayerManager
import app.common.media.LiveUtils
import app.common.media.TimerUtils
import app.ui.LiveExitDialog
import app.share.dialog2.ShareDialog
import app.network.api.LiveApi
import app.network.api.UserApi
import app.user.UserManager
import app.network.RetrofitClient
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger

import java.util.Timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.apache.commons.lang3.time.DurationFormatUtils

import retrofit2.Call

/**
 * Viewer screen for one live room. State set from getData's reply (liveBean, liveStatus,
 * expireTime) is read by the handler, timers, player listeners and exit paths. Most methods read
 * it through null-safe calls with defaults, so they run before the first reply arrives.
 */
@Suppress("DEPRECATION")
class LookLiveActivity : BaseActivity(), View.OnClickListener {
    /**
     * Last room payload from the enter-room call; replaced on each getData refresh and read for
     * ids, titles, stream address and socket address.
     */
    var liveBean: LiveBean? = null
    /**
     * Player handle returned by LivePlayerManager.init in playLive, where all its listeners are
     * attached once.
     */
    private var mAliLiveShiftPlayer: AliLiveShiftPlayer? = null
    /**
     * Set true when playback is handed to FloatViewService or after a successful exit. While true,
     * the play timer posts no 101 ticks, and message 102 keeps reporting only if the floating
     * service is running.
     */
    private var floatViewRunning: Boolean = false
    /**
     * True only while the user drags the seek bar, so that only drags call seekTo.
     */
    var isTouch: Boolean = false
    /**
     * Stream address from play_stream, stored by updateUi and reused for network-error retries and
     * the floating service.
     */
    private var mVideoPath: String? = null
    /**
     * Parsed from the liveId extra; -1 means there is no live id, and each request then uses the
     * room-only API variant.
     */
    private var liveId: Int = -1
    /**
     * Room status from the server: 0 selects the countdown, 1 and 3 select playback, and any other
     * value ends the visit.
     */
    var liveStatus: Int? = null
    /**
     * One-second tick source for the countdown; cancelled when it reaches zero, on each new
     * countdown, and in onDestroy.
     */
    private var countDownTimer: Timer? = null
    /**
     * Milliseconds left until start_time, reduced by 1000 on each message 100.
     */
    private var countTime: Long = 0
    /**
     * Once true, the countdown timer stops posting message 100.
     */
    private var countDownFinished: Boolean = false
    private var isCountDownStop: Boolean = false
    /**
     * One-second play timer started by updateUi; its ticks become message 101.
     */
    private var mTimer: Timer? = null
    /**
     * Seconds of playback counted by message 101 and passed to FloatViewService as time.
     */
    private var playTime: Int = 0
    /**
     * Value of playTime at the last address refresh, so the expiry window is measured from the
     * current address.
     */
    private var lastRefreshTime: Int = 0
    /**
     * Lifetime of the play address from play_expire, compared against playTime in seconds; null
     * turns refreshing off.
     */
    private var expireTime: Int? = null
    /**
     * Parsed from the roomId extra; stays -1 if the extra is missing or unparsable.
     */
    private var roomId: Int = -1
    /**
     * Built on first use in showExitDialog and reused after that.
     */
    private var exitDialog: LiveExitDialog? = null
    /**
     * Page opened by openWebView, set from a start_floatingView event.
     */
    private var webUrl: String? = null
    private var addGoodsDialog: BottomAddGoodsDialog? = null
    private var giftDialog: GiftDialog? = null
    var popularityDialog: BottomPopularityDialog? = null
    var leaderboardAdapter: LeaderboardAdapter? = null
    var barrageAdapter: LiveBarrageAdapter? = null
    private var chatLayoutManager: LinearLayoutManager? = null
    /**
     * Map handed to LeaderboardAdapter when initView builds it.
     */
    var giftUser: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Room socket. It is null until updateUi first connects, and closeWebSocket(false) sets it
     * back to null.
     */
    private var webSocket: WebSocket? = null

    companion object {
        /**
         * Request code for the overlay permission settings page; onActivityResult matches on it to
         * retry the floating window.
         */
        private const val REQUEST_CODE_OVERLAY = 100
    }

    /**
     * The ids are parsed before initView and getData because the requests use them. If roomId
     * fails to parse, the exception skips the liveId line, so both stay -1. The loading view
     * cannot be closed until the enter-room call finishes.
     */
    @SuppressLint("CheckResult")
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_looklive)
        MyApplication.getBus().register(this)
        try {
            roomId = Integer.parseInt(intent.getStringExtra("roomId") ?: "-1")
            liveId = Integer.parseInt(intent.getStringExtra("liveId") ?: "-1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.initView()
        mLoadingView.setCloseable(false)
        this.getData()
    }

    override fun setAppTheme() {
        setStatusBarIconDark(false)
    }

    /**
     * The screen is kept on only between onResume and onStop; playback resumes here after onPause
     * released it.
     */
    override fun onResume() {
        super.onResume()
        //播放时屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LivePlayerManager.resumeIfNeeded(true)
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Pauses and releases the shared player whenever the page leaves the foreground, including
     * when another activity covers it.
     */
    override fun onPause() {
        super.onPause()
        LivePlayerManager.pauseAndRelease()
    }

    /**
     * Back never closes the page directly; it opens the same exit choice as the close button.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Every finish path, including exitLive and the floating hand-off, closes the room socket
     * without reconnecting and clears the dispatcher's clients.
     */
    override fun finish() {
        closeWebSocket(false)
        super.finish()
    }

    /**
     * Codes used here: 100 is a countdown tick, 101 a play-time tick, 102 the per-minute view
     * report and 0 the goods icon shake. 102 and 0 post themselves again after running.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Example: a start_time 90 s ahead gives countTime 90000, so the first tick shows
                // 00:01:29 and the 90th shows 00:00:00 and stops the timer. At zero, the playing
                // layout appears only if liveStatus is 1 at that moment; otherwise a tip and a
                // not-started toast are shown.
                100 -> {
                    countTime -= 1000
                    var time = ""
                    if (countTime > 0)
                        time = DurationFormatUtils.formatDuration(countTime, "HH:mm:ss")
                    else
                        time = "00:00:00"

                    findViewById<TextView>(R.id.tv_countdown_time_looklive).text = time
                    if (countTime <= 0) {
                        countDownTimer?.cancel()
                        countDownFinished = true
                        isCountDownStop = true
                        if (liveStatus == 1) {
                            findViewById<LinearLayout>(R.id.ll_before_looklive).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).visibility =
                                View.VISIBLE
                            updateUi(1)
                        } else {
                            findViewById<TextView>(R.id.tv_tip_looklive).visibility = View.VISIBLE
                            Toast.makeText(mContext, "对方未开播", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                101 -> {
                    // Refreshes the room ten seconds before the address expires. Example: with
                    // expireTime 300 and lastRefreshTime 0, getData runs at playTime 290 (290 - 0
                    // + 10 >= 300). lastRefreshTime becomes 290, so the next refresh falls at 580.
                    playTime++
                    if (expireTime != null && playTime - lastRefreshTime + 10 >= (expireTime ?: 0)) {
                        lastRefreshTime = playTime
                        Logger.log("===expireTime", "还有10s播放地址将过期")
                        getData()
                    }
                }
                // Reports 60000 ms of viewing and posts itself again while this page plays, or
                // after a hand-off while FloatViewService still runs. Once floatViewRunning is
                // true and the service has stopped, the chain ends.
                102 -> {
                    // 每分钟上报一次观看统计
                    if (!floatViewRunning || LivePlayerManager.isServiceRunning(
                            mContext,
                            "$packageName.service.FloatViewService"
                        )
                    ) {
                        StatisticsManager.getInstance().trackView(
                            UserManager.getInstance().userId.toString(),
                            liveBean?.data?.id.toString(),
                            liveBean?.data?.title,
                            60000
                        )
                        sendEmptyMessageDelayed(102, 60000)
                    }
                }
                // Shakes the goods icon with four cycles and repeats every 30 seconds. updateUi or
                // showAddGoodsDialog starts this when goods exist.
                0 -> {
                    findViewById<ImageView>(R.id.iv_good_looklive).startAnimation(shakeAnimation(4))
                    sendEmptyMessageDelayed(0, 30000L)
                }
            }
        }
    }

    /**
     * Sizes the top spacer to the status bar height and switches the header to the viewer layout.
     * It wires the click targets, sets up the leaderboard and the chat list, and adds double-tap
     * likes on the video. playLive runs last, after the views it looks up are in place.
     */
    private fun initView() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = NavigationUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.view_top_startlive_processing).layoutParams = layoutParams
        findViewById<LinearLayout>(R.id.ll_info_top_startlive_processing).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rl_info_top_looklive).visibility = View.VISIBLE
        //观看视频布局
        findViewById<SimpleDraweeView>(R.id.iv_avater_top_startlive_processing).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_top_looklive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_finish_top_startlive_processing).setOnClickListener(this)
        findViewById<RTextView>(R.id.et_looklive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_looklive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_good_looklive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_zan_looklive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_gift_looklive).setOnClickListener(this)

        //礼物排行榜
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, true)
        linearLayoutManager.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).layoutManager =
            linearLayoutManager
        leaderboardAdapter = LeaderboardAdapter(mContext, giftUser)
        leaderboardAdapter?.clickListener = ShowPopularityDialogAction(this)
        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).adapter =
            leaderboardAdapter

        //底部评论消息列表
        chatLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        chatLayoutManager?.isSmoothScrollbarEnabled = true
        findViewById<RecyclerView>(R.id.rv_chat_looklive).layoutManager = chatLayoutManager
        val animation = AnimationUtils.loadLayoutAnimation(
            mContext,
            R.anim.anim_live_bottom_enter
        )
        findViewById<RecyclerView>(R.id.rv_chat_looklive).layoutAnimation = animation
        findViewById<RecyclerView>(R.id.rv_chat_looklive).itemAnimator = DefaultItemAnimator()
        barrageAdapter = LiveBarrageAdapter(this)
        findViewById<RecyclerView>(R.id.rv_chat_looklive).adapter = barrageAdapter
        // 双击效果
        val gestureDetector = GestureDetector(
            mContext, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown lets the detector see the rest of the gesture, which
                // double-tap detection needs.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                // Centres the like view on the tap point before animating, then sends a like the
                // same way the like button does.
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    findViewById<VideoLikeView>(R.id.likeView_looklive).x =
                        e.x - findViewById<VideoLikeView>(R.id.likeView_looklive).getWidth() / 2
                    findViewById<VideoLikeView>(R.id.likeView_looklive).y =
                        e.y - findViewById<VideoLikeView>(R.id.likeView_looklive).getHeight() / 2
                    findViewById<VideoLikeView>(R.id.likeView_looklive).playLikeAnimation()
                    likeLive()
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return super.onSingleTapConfirmed(e)
                }
            }
        )
        findViewById<SurfaceView>(R.id.videoView_looklive).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        // 初始化播放器
        playLive()
    }

    /**
     * Enters the room and applies the reply. It runs from init and again from message 101 when the
     * play address is close to expiry, so each success re-runs the status branch and updateUi. A
     * non-success result code or a failed request finishes the page.
     */
    private fun getData() {
        // A missing push token is sent as an empty string.
        val deviceToken = MyApplication.getUmengDeviceToken() ?: ""
        val call: Call<BaseEntity<LiveEntity>>
        if (liveId != -1) {
            call = RetrofitClient.getInstance().create(LiveApi::class.java)
                .enterRoomWithLiveId(LiveApiUrls.roomEnterUrl, deviceToken, roomId, liveId)
        } else {
            call = RetrofitClient.getInstance().create(LiveApi::class.java)
                .enterRoom(LiveApiUrls.roomEnterUrl, deviceToken, roomId)
        }

        call.enqueue(object : QfCallback<BaseEntity<LiveEntity>>() {
                override fun onAfter() {
                    mLoadingView?.hide()
                }

                override fun onSuc(response: BaseEntity<LiveEntity>) {
                    liveBean = response.data.live
                    expireTime = liveBean?.data?.play_expire
                    findViewById<ImageView>(R.id.iv_add_top_looklive).visibility =
                        if (liveBean?.data?.user?.is_followed == 1) View.GONE else View.VISIBLE
                    liveStatus = liveBean?.data?.status
                    // Status 0: the countdown block replaces the leaderboard.
                    if (liveStatus == 0) { /*未开播*/
                        // 展示倒计时
                        findViewById<LinearLayout>(R.id.ll_before_looklive).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).visibility =
                            View.GONE
                        // 根据直播开始时间运行倒计时
                        val beginTime = (liveBean?.data?.start_time ?: "0")
                        // start_time is in seconds. A start time already past, or a missing one
                        // read as "0", gives a countTime at or below zero, so the first tick shows
                        // 00:00:00 and ends the countdown.
                        countTime = beginTime.toLong() * 1000L - System.currentTimeMillis()
                        // Any earlier countdown is cancelled so that a refresh never runs two at
                        // once.
                        countDownTimer?.cancel()
                        countDownTimer = TimerUtils.schedule(1000, object : LiveEventListener {
                            override fun onEvent() {
                                if (!countDownFinished) {
                                    mHandler?.sendEmptyMessage(100)
                                }
                            }
                        })
                        updateUi(0)
                    } else if (liveStatus == 1/*直播中*/ || liveStatus == 3) {
                        // Status 1 or 3 hides the countdown and starts playback.
                        isCountDownStop = true
                        findViewById<LinearLayout>(R.id.ll_before_looklive).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing).visibility =
                            View.VISIBLE
                        updateUi(1)
                    } else {/*直播结束*/
                        // Any other status means the live has ended: exitLive(false) leaves the
                        // room and opens the finish page.
                        Toast.makeText(mContext, "直播已结束", Toast.LENGTH_SHORT).show()
                        exitLive(false)
                    }
                }

                override fun onOtherRet(response: BaseEntity<LiveEntity>, ret: Int) {
                    finish()
                }

                override fun onFail(call: Call<BaseEntity<LiveEntity>>, t: Throwable, httpCode: Int) {
                    finish()
                }
            })
    }

    /**
     * Opens webUrl in the in-app web view, and does nothing when it is empty.
     */
    private fun openWebView() {
        if (!TextUtils.isEmpty(webUrl)) {
            val bundle = Bundle()
            bundle.putString("url", webUrl)
            val intent = Intent(this, SystemWebviewActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Handles a start_floatingView command, where the text after the prefix becomes webUrl. During
     * playback (countdown layout gone) the stream moves to a floating window first. Before the
     * start, only the page opens. If the prefix lacks its colon, the whole string is kept as
     * webUrl.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun onEvent(event: String) {
        if (!TextUtils.isEmpty(event) && event.contains("start_floatingView")) {
            webUrl = event.replace("start_floatingView:", "")
            if (findViewById<LinearLayout>(R.id.ll_before_looklive).visibility == View.GONE) {
                startFloatingView(mContext)
            } else {
                openWebView()
            }
        }
    }

    /**
     * Ignores status events for other rooms. LiveStatusUpdater runs first on the UI thread.
     * Statuses 1 and 3 then show the playing layout, and 2 and 4 bring back the pre-start layout.
     * Other statuses change no views here.
     */
    fun onEvent(event: LiveOtherEntity?) {
        if (event == null) return
        if (event.room_id != liveBean?.data?.room_id) return
        runOnUiThread(LiveStatusUpdater(event, this))
        runOnUiThread(Runnable {
            when (event.status) {
                1, 3 -> {
                    val layoutStartliveBefore =
                        findViewById<LinearLayout>(R.id.ll_before_looklive)
                    layoutStartliveBefore.visibility = View.GONE
                    val layoutStartliveProcessing =
                        findViewById<LinearLayout>(R.id.ll_info_top_startlive_processing)
                    layoutStartliveProcessing.visibility = View.VISIBLE
                    val recyclerViewTop =
                        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing)
                    recyclerViewTop.visibility = View.VISIBLE
                    val layoutBottom = findViewById<LinearLayout>(R.id.layout_bottom_livestart)
                    layoutBottom.visibility = View.VISIBLE
                }
                2, 4 -> {
                    val layoutStartliveBefore =
                        findViewById<LinearLayout>(R.id.ll_before_looklive)
                    layoutStartliveBefore.visibility = View.VISIBLE
                    val layoutStartliveProcessing =
                        findViewById<LinearLayout>(R.id.ll_info_top_startlive_processing)
                    layoutStartliveProcessing.visibility = View.GONE
                    val recyclerViewTop =
                        findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing)
                    recyclerViewTop.visibility = View.GONE
                    val layoutBottom = findViewById<LinearLayout>(R.id.layout_bottom_livestart)
                    layoutBottom.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Adds a room barrage message to the chat unless it comes from the current user or its id is
     * already in the adapter's list. The user's own comments are already added locally by
     * showCommentDialog. Only the first tag group's text is passed along with the username.
     */
    fun onEvent(event: LiveBulletEntity?) {
        if (event == null) return
        if (event.room_id != liveBean?.data?.room_id) return
        val userId: Int = UserManager.getInstance().userId
        val uid: Int? = event.user?.uid
        if (uid != null && userId == uid) {
            // 自己发送的弹幕已在本地展示
            return
        }
        if (LiveMessageDispatcher.containsMsgId(event.id, barrageAdapter?.barrages)) {
            // 弹幕已存在列表中不响应
            return
        }
        LiveUtils.updateBarrage(
            this, LiveUtils
                .createBarrageList(
                    event.id, event.room_id, event.user?.username,
                    event.user?.tags?.groups?.firstOrNull()?.text,
                    event.content, null, null
                ), barrageAdapter, findViewById<RecyclerView>(R.id.rv_chat_looklive), mHandler
        )

    }

    /**
     * Packs what FloatViewService gets to carry on the same room, including elapsed playTime and
     * expireTime. On Android 6.0 and later the overlay permission is required; without it, a
     * dialog offers the settings page.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun startFloatingView(context: Context) {
        val intent = Intent(context, FloatViewService::class.java)
        intent.putExtra("liveId", liveId)
        intent.putExtra("roomId", roomId)
        intent.putExtra("url", mVideoPath)
        intent.putExtra("websocketUrl", liveBean?.data?.room_url)
        intent.putExtra("username", liveBean?.data?.user?.username)
        intent.putExtra("avatar", liveBean?.data?.user?.avatar)
        intent.putExtra("looknum", liveBean?.data?.view_num)
        intent.putExtra("isfollow", liveBean?.data?.user?.is_followed)
        intent.putExtra("uid", liveBean?.data?.user?.uid)
        intent.putExtra("time", playTime)
        intent.putExtra("expireTime", expireTime)
        intent.putExtra("liveTitle", liveBean?.data?.title)
        // 悬浮窗权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!Settings.canDrawOverlays(mContext)) {
                showOverlayPermissionDialog()
            } else {
                startFloatingService(context, intent)
            }
        } else {
            startFloatingService(context, intent)
        }

    }

    /**
     * Releases the shared player before starting the service and stops the play ticks, then opens
     * any pending web page and finishes. floatViewRunning set here keeps message 102, and the
     * chain onDestroy restarts, reporting only while the service runs.
     */
    private fun startFloatingService(context: Context, intent: Intent) {
        // 播放器需要单例释放
        LivePlayerManager.release()
        mTimer?.cancel()
        floatViewRunning = true
        context.startService(intent)
        openWebView()
        finish()
    }

    /**
     * The positive button opens the system overlay settings for this package and returns through
     * onActivityResult. Cancelling skips the floating window and only opens webUrl.
     */
    private fun showOverlayPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("请开启悬浮窗权限")
        builder.setPositiveButton("开启") { dialog, which ->
            dialog.dismiss()
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, REQUEST_CODE_OVERLAY)
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
            openWebView()
        }
        builder.show()
    }

    /**
     * Any return from the overlay settings re-runs startFloatingView, which checks the permission
     * again, so a still-missing permission brings the dialog back.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_OVERLAY) {
            // 用户从系统权限设置页面返回
            startFloatingView(mContext) // 重新尝试启动悬浮窗
        }
    }

    /**
     * Shows the room for status 0 (countdown, no playback) or 1 (playback). It restarts the play
     * timer and fills the header, leaderboard and like count, and starts the shake when goods
     * exist. It plays the stream only for status 1, records one view at once and starts the
     * per-minute report. It connects the socket only on the first call.
     */
    @SuppressLint("CheckResult")
    fun updateUi(status: Int) {
        // 每1s累计播放时长，播放地址将过期时重新获取数据
        try {
            // Cancelling first keeps address refreshes from stacking play timers.
            mTimer?.cancel()
            mTimer = TimerUtils.schedule(1000L, object : LiveEventListener {
                override fun onEvent() {
                    if (!floatViewRunning) {
                        mHandler?.sendEmptyMessage(101)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ImageUtil.loadThumbnail(
            findViewById<SimpleDraweeView>(R.id.iv_avater_top_startlive_processing),
            Uri.parse(liveBean?.data?.user?.avatar)
        )
        findViewById<TextView>(R.id.tv_name_top_looklive).text =
            liveBean?.data?.user?.username // 直播间用户名
        // A view count of "0" is shown as "1".
        val viewnum = liveBean?.data?.view_num
        findViewById<TextView>(R.id.tv_num_looker_top_looklive).text =
            (if ("0" == viewnum) "1" else viewnum) + "观看"// 直播间观看人数
        leaderboardAdapter?.users = liveBean?.data?.gift?.users// 直播间送礼列表
        findViewById<TextView>(R.id.tv_leaderboard_top_startlive_processing).text =
            liveBean?.data?.hot // 直播间热度
        // The like count is hidden when it is "0" and left as it was when the value is empty.
        if (LiveUtils.isNotEmpty(liveBean?.data?.like_num)) {
            // 直播间点赞数
            findViewById<RTextView>(R.id.tv_zannum_looklive).text = liveBean?.data?.like_num
            findViewById<RTextView>(R.id.tv_zannum_looklive).visibility =
                if ("0" == liveBean?.data?.like_num) View.GONE else View.VISIBLE
        }
        if (status == 0) {
            findViewById<TextView>(R.id.tv_bulletin_looklive).visibility = View.GONE
            findViewById<ProgressBar>(R.id.loading_looklive).visibility = View.GONE
        } else {
            //开始播放直播时，loading，公告显示处理
            findViewById<ProgressBar>(R.id.loading_looklive).visibility = View.VISIBLE
            // The bulletin is filled only while still empty, so a refresh does not add the prefix
            // twice.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_bulletin_looklive).text.toString()) && !TextUtils.isEmpty(
                    liveBean?.data?.introduce
                )
            ) {
                findViewById<TextView>(R.id.tv_bulletin_looklive).text =
                    "公告：" + liveBean?.data?.introduce
                findViewById<TextView>(R.id.tv_bulletin_looklive).visibility = View.VISIBLE
            }
        }
        // product_num is parsed as a number; a bad value is caught and only skips the shake.
        try {
            // 直播间有商品时，5秒后开始晃动商品图标
            if (Integer.parseInt(liveBean?.data?.product_num ?: "0") > 0) {
                mHandler?.sendEmptyMessageDelayed(0, 5000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mVideoPath = liveBean?.data?.play_stream
        if (status == 1) {
            LivePlayerManager.playUrl(mVideoPath)
        }
        StatisticsManager.getInstance().trackView(
            UserManager.getInstance().userId.toString(),
            liveBean?.data?.id.toString(),
            liveBean?.data?.title,
            60000
        )
        // Removing any pending 102 first keeps a single report chain across refreshes, giving the
        // immediate report above and then one every 60 s.
        mHandler?.removeMessages(102)
        mHandler?.sendEmptyMessageDelayed(102, 60000)
        // Refreshes reuse the open socket; reconnects go only through closeWebSocket.
        if (webSocket == null) {
            webSocket = LiveMessageDispatcher.connectWebSocket(
                liveBean?.data?.room_url ?: "",
                mWebSocketListener
            )
        }
    }

    /**
     * Leaves the room on the server and finishes the page from onAfter, whatever the outcome. Only
     * a successful reply stops the play timer and marks floatViewRunning, so no further ticks or
     * reports run. On success with showFinishPage false, it also opens LiveLookFinishActivity with
     * the host's details.
     */
    fun exitLive(showFinishPage: Boolean) {
        val deviceToken = MyApplication.getUmengDeviceToken() ?: ""
        val call: Call<BaseEntity<String>>
        if (liveId != -1) {
            call = RetrofitClient.getInstance().create(LiveApi::class.java)
                .exitRoomWithLiveId(LiveApiUrls.roomExitUrl, deviceToken, roomId, liveId)
        } else {
            call = RetrofitClient.getInstance().create(LiveApi::class.java)
                .exitRoom(LiveApiUrls.roomExitUrl, deviceToken, roomId)
        }

        call.enqueue(object : QfCallback<BaseEntity<String>>() {
                override fun onAfter() {
                    mLoadingView?.hide()
                    finish()
                }

                override fun onSuc(response: BaseEntity<String>) {
                    // 如果发送请求退房间，释放定时器
                    mTimer?.cancel()
                    // 标记后不再累计播放时长和上报统计
                    floatViewRunning = true
                    if (!showFinishPage) {
                        val bundle = Bundle()
                        bundle.putString("username", liveBean?.data?.user?.username)
                        bundle.putString("avatar", liveBean?.data?.user?.avatar)
                        bundle.putString("looknum", liveBean?.data?.view_num)
                        // A missing follow state is sent as 0 and a missing uid as -1.
                        bundle.putInt("isfollow", liveBean?.data?.user?.is_followed ?: 0)
                        bundle.putInt("uid", liveBean?.data?.user?.uid ?: -1)
                        val intent = Intent(this@LookLiveActivity, LiveLookFinishActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

                override fun onOtherRet(response: BaseEntity<String>, ret: Int) {
                }

                override fun onFail(call: Call<BaseEntity<String>>, t: Throwable, httpCode: Int) {
                }

            })

    }

    /**
     * Follows the host when logged in and otherwise opens login. On success it sets is_followed =
     * 1 on liveBean, so later hand-offs pass the new state, and hides the follow button.
     */
    private fun followAnchor() {
        if (UserManager.getInstance().isLoggedIn) {
            RetrofitClient.getInstance().create(UserApi::class.java)
                .follow((liveBean?.data?.user?.uid).toString() + "", 1)
                .enqueue(object : QfCallback<BaseEntity<String>>(){
                    override fun onAfter() {

                    }

                    override fun onSuc(response: BaseEntity<String>) {
                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show()
                        liveBean?.data?.user?.is_followed = 1
                        findViewById<ImageView>(R.id.iv_add_top_looklive).visibility = View.GONE
                    }

                    override fun onOtherRet(response: BaseEntity<String>, ret: Int) {
                    }

                    override fun onFail(
                        call: Call<BaseEntity<String>>,
                        t: Throwable,
                        httpCode: Int
                    ) {
                    }
                })
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Handles the click targets wired in initView. Follow, comment, gift and like each send a
     * logged-out user to login instead.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_finish_top_startlive_processing -> {//退出直播间
                showExitDialog()
            }
            R.id.iv_add_top_looklive -> {//关注视频主
                followAnchor()
            }
            R.id.iv_avater_top_startlive_processing -> {//跳转主播主页
                val intent = Intent(mContext, PersonHomeActivity::class.java)
                intent.putExtra("uid", liveBean?.data?.user?.uid.toString() + "")
                startActivity(intent)
            }
            R.id.iv_share_looklive -> {//分享视频
                val share = liveBean?.data?.share
                // Share type 3 is used both for the dialog and for the entity. Title, url,
                // content, image and direct come from the room's share block and may be null.
                val shareDialog = ShareDialog.Builder(mContext, shareType).setHasCopy(true)
                    .setHasRefresh(true).build()
                shareDialog.showShare(
                    ShareEntity(
                        liveBean?.data?.id.toString() + "",
                        share?.title,
                        share?.url,
                        share?.content,
                        share?.image,
                        shareType,
                        1,
                        share?.direct,
                        share?.url,
                        null,
                        ""
                    ),
                    null
                )
            }
            R.id.iv_gift_looklive -> {//弹出礼物选择弹窗
                showGiftDialog()
            }
            R.id.iv_good_looklive -> {//弹出添加商品列表
                showAddGoodsDialog()
            }
            R.id.et_looklive -> {//弹出评论界面
                showCommentDialog()
            }
            R.id.iv_zan_looklive -> {//点赞
                likeLive()
            }
        }
    }

    /**
     * Opens the comment sheet for this room and live. A sent comment goes straight into the chat
     * with only the user's name and text, which is why onEvent(LiveBulletEntity) skips the user's
     * own messages.
     */
    private fun showCommentDialog() {
        if (UserManager.getInstance().isLoggedIn) {
            //显示评论框
            val commentFragment = LiveCommentView()
            commentFragment.show(supportFragmentManager, roomId, liveId)
            commentFragment.setListener(object : LiveCommentView.CommentListener {
                override fun onComment(comment: String) {
                    val list = mutableListOf<LiveBarrageEntity>()
                    val username = UserManager.getInstance().userName
                    list.add(
                        LiveBarrageEntity(
                            null, null, null, null,
                            username, comment,
                            null, null
                        )
                    )
                    LiveUtils.updateBarrage(
                        this@LookLiveActivity,
                        list,
                        barrageAdapter,
                        findViewById<RecyclerView>(R.id.rv_chat_looklive),
                        mHandler
                    )
                }
            })
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    /**
     * Pulses the like icon to half size and back over 200 ms on both axes, then sends one like.
     * The reply's like count is shown and made visible even when it is "0". The reply is read into
     * a local value, so the liveBean field keeps its old count.
     */
    private fun likeLive() {
        if (UserManager.getInstance().isLoggedIn) {
            //点赞动画
            val scaleX =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_zan_looklive), "scaleX", 1f, 0.5f, 1f)
            scaleX.duration = 200
            val scaleY =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_zan_looklive), "scaleY", 1f, 0.5f, 1f)
            scaleY.duration = 200
            scaleX.start()
            scaleY.start()
            val call: Call<BaseEntity<LiveEntity>>
            if (liveId != -1) {
                call = RetrofitClient.getInstance().create(LiveApi::class.java)
                    .likeRoomWithLiveId(LiveApiUrls.roomLikeUrl, roomId, 1, liveId)
            } else {
                call = RetrofitClient.getInstance().create(LiveApi::class.java)
                    .likeRoom(LiveApiUrls.roomLikeUrl, roomId, 1)
            }
            call.enqueue(object : QfCallback<BaseEntity<LiveEntity>>() {
                    override fun onAfter() {

                    }

                    override fun onSuc(response: BaseEntity<LiveEntity>) {
                        val liveBean = response.data.live
                        findViewById<RTextView>(R.id.tv_zannum_looklive).text =
                            liveBean?.data?.like_num
                        findViewById<RTextView>(R.id.tv_zannum_looklive).visibility = View.VISIBLE
                    }

                    override fun onOtherRet(response: BaseEntity<LiveEntity>, ret: Int) {

                    }

                    override fun onFail(call: Call<BaseEntity<LiveEntity>>, t: Throwable, httpCode: Int) {

                    }

                })

        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Stops both timers, drops pending handler work and unregisters from the bus. mHandler is set
     * to null, so later callbacks that use mHandler?. post nothing. The handler object itself
     * still runs a 102 posted to it before that.
     */
    override fun onDestroy() {
        super.onDestroy()
        MyApplication.getBus().unregister(this)
        mTimer?.cancel()
        countDownTimer?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
        // The floating window plays on: its view reports (102) go on while FloatViewService runs.
        if (floatViewRunning) {
            mHandler?.sendEmptyMessageDelayed(102, 60000)
        }
        mHandler = null

        // 悬浮窗服务未运行时释放播放器
        val playManager = LivePlayerManager
        if (!playManager.isServiceRunning(mContext, "$packageName.service.FloatViewService")) {
            // 释放播放器单例
            playManager.release()
        }
    }

    /**
     * During playback (countdown layout gone) this offers to continue, float or leave; before the
     * start it leaves at once. Both leave paths call exitLive(true), which skips the finish page.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun showExitDialog() {
        // 若直播中，弹出退出选项弹窗
        if (findViewById<LinearLayout>(R.id.ll_before_looklive).visibility == View.GONE) {
            if (exitDialog == null) {
                exitDialog = LiveExitDialog(mContext)
                exitDialog?.setTexts(
                    "继续观看", "悬浮窗观看", "退出直播间"
                    , Color.parseColor("#007AFF"), 18F
                )
                exitDialog?.getContinueButton()?.setOnClickListener {
                    exitDialog?.dismiss()
                }
                exitDialog?.getFloatButton()?.setOnClickListener {
                    exitDialog?.dismiss()
                    startFloatingView(mContext)
                }
                exitDialog?.getExitButton()?.setOnClickListener {
                    exitDialog?.dismiss()
                    exitLive(true)
                }
            }
            exitDialog?.show()
        } else {
            //未开播退出直接关闭页面
            exitLive(true)
        }
    }

    /**
     * Creates the goods sheet on first use for this live id (-1 when unknown) and reloads it on
     * later opens. If the sheet reports goods, another shake starts after 5 seconds.
     */
    private fun showAddGoodsDialog() {
        if (addGoodsDialog == null) {
            addGoodsDialog = BottomAddGoodsDialog(
                mContext, 1, liveBean?.data?.id ?: -1
            )
        } else {
            addGoodsDialog?.reloadGoods()
        }
        addGoodsDialog?.show()
        if ((addGoodsDialog?.getGoodsCount() ?: 0) > 0) {
            mHandler?.sendEmptyMessageDelayed(0, 5000L)
        }
    }

    /**
     * Opens a gift sheet of type 6 aimed at the host uid and live id, each 0 when missing. The
     * field is cleared after each show, so every call builds a new GiftDialog.
     */
    fun showGiftDialog() {
        if (UserManager.getInstance().isLoggedIn) {
            if (giftDialog == null) {
                giftDialog = GiftDialog()
            }
            val giftSource = GiftSourceEntity()
            giftSource.type = 6
            giftSource.toUid = liveBean?.data?.user?.uid ?: 0
            giftSource.targetId = liveBean?.data?.id ?: 0
            giftDialog?.showGift(supportFragmentManager, giftSource)
            giftDialog = null
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    private val shareType = 3

    /**
     * Shows a room gift as a chat line on the main dispatcher, skipping other rooms and ids
     * already in the list.
     */
    @MainThread
    fun onEvent(event: LiveGiftEntity?) {
        if (event == null) return
        if (event.room_id != liveBean?.data?.room_id) return
        GlobalScope.launch(Dispatchers.Main) {
            if (LiveMessageDispatcher.containsMsgId(
                    event.id,
                    barrageAdapter?.barrages
                )
            ) {
                // 礼物弹幕已存在列表中不再处理
                return@launch
            }
            // 转换为弹幕格式展示在列表中
            LiveUtils.updateBarrage(
                this@LookLiveActivity,
                arrayListOf(event.convertHundredGiftToBarrage()),
                barrageAdapter,
                findViewById<RecyclerView>(R.id.rv_chat_looklive),
                mHandler
            )
        }
    }

    /**
     * Rotates between 0 and 20 degrees about the view's centre. CycleInterpolator(counts) swings
     * it counts full cycles within each 2000 ms run, and repeatCount 1 plays the run twice.
     * Example: counts 4 gives 4 cycles per run, 8 over 4 seconds.
     */
    fun shakeAnimation(counts: Int): Animation {
        val translateAnimation: Animation =
            RotateAnimation(0f, 20f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
        translateAnimation.repeatCount = 1
        translateAnimation.duration = 2000
        translateAnimation.fillBefore = true
        return translateAnimation
    }

    /**
     * Gets the shared player and attaches its listeners. Video size sets the scale mode,
     * completion and errors lead to exitLive, and render and position events drive the seek bar
     * for status 3. Surface callbacks bind the display.
     */
    fun playLive() {
        // 初始化播放器
        mAliLiveShiftPlayer = LivePlayerManager.init(
            this, IPlayer.ScaleMode.SCALE_ASPECT_FILL, findViewById<ProgressBar>(
                R.id.loading_looklive
            )
        )
        // 按宽高比，处理缩放显示效果
        mAliLiveShiftPlayer?.setOnVideoSizeChangedListener(object : IPlayer.OnVideoSizeChangedListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                // Landscape video fits inside the view and portrait video fills it; for example
                // 1920x1080 uses fit and 720x1280 uses fill.
                if (width > height) {
                    mAliLiveShiftPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                } else {
                    mAliLiveShiftPlayer?.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                }
            }
        })
        mAliLiveShiftPlayer?.setOnCompletionListener(object : IPlayer.OnCompletionListener {
            override fun onCompletion() {
                // Skipped when the finish page is already on top, so it is not opened twice.
                if (AppContext.getTopActivity() !is LiveLookFinishActivity) {
                    exitLive(false)
                }
            }
        })
        mAliLiveShiftPlayer?.setOnErrorListener(object : IPlayer.OnErrorListener {
            override fun onError(errorInfo: ErrorInfo) {
                // During status 1, an unknown network error retries the same address after 10
                // seconds through mHandler, which posts nothing after onDestroy. Other errors show
                // the message and leave.
                if (liveStatus == 1 && ErrorCode.ERROR_NETWORK_UNKNOWN == errorInfo.code) {
                    mHandler?.postDelayed(Runnable {
                        LivePlayerManager.playUrl(mVideoPath)
                    }, 10000)
                } else {
                    Toast.makeText(mContext, errorInfo.msg, Toast.LENGTH_SHORT).show()
                    // 播放错误，退出直播页
                    exitLive(true)
                }
            }
        })
        mAliLiveShiftPlayer?.setOnVideoRenderedListener(object : IPlayer.OnVideoRenderedListener {
            override fun onVideoRendered(l: Long, l1: Long) {
                // Only status 3 shows the seek bar, whose max is set to the player's duration when
                // frames render.
                if (liveStatus == 3) {
                    findViewById<AppCompatSeekBar>(R.id.seek_looklive).visibility = View.VISIBLE
                    findViewById<AppCompatSeekBar>(R.id.seek_looklive).max =
                        mAliLiveShiftPlayer?.duration?.toInt() ?: 0
                }
            }
        })
        mAliLiveShiftPlayer?.setOnInfoListener(object : IPlayer.OnInfoListener {
            override fun onInfo(infoBean: InfoBean?) {
                val value = infoBean?.extraValue?.toInt() ?: 0
                // Position reports only move the bar forward; a report behind the bar's progress
                // is ignored.
                if (infoBean?.code == InfoCode.CurrentPosition) {
                    if (value > findViewById<AppCompatSeekBar>(R.id.seek_looklive).progress) {
                        findViewById<AppCompatSeekBar>(R.id.seek_looklive).progress = value
                    }
                }
            }
        })
        findViewById<AppCompatSeekBar>(R.id.seek_looklive).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress set by onInfo also lands here, but only a drag (isTouch) calls seekTo, so
            // position reports never feed back into the player.
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                val progress = p1.toLong()
                val progressStr = TimeUtils.formatMinSec(progress)
                val durationStr = TimeUtils.formatMinSec(mAliLiveShiftPlayer?.duration ?: 0L)
                findViewById<TextView>(R.id.durationTv_looklive).text =
                    progressStr + " / " + durationStr
                if (isTouch) {
                    mAliLiveShiftPlayer?.seekTo(progress)
                }
            }

            // While dragging, the time label replaces the barrage layer; onStopTrackingTouch swaps
            // them back.
            override fun onStartTrackingTouch(p0: SeekBar?) {
                isTouch = true
                findViewById<TextView>(R.id.durationTv_looklive).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_barrage_looklive).visibility = View.GONE
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                isTouch = false
                findViewById<TextView>(R.id.durationTv_looklive).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_barrage_looklive).visibility = View.VISIBLE
            }

        })
        // The player draws only once surfaceCreated binds the holder, and it is detached when the
        // surface goes away.
        findViewById<SurfaceView>(R.id.videoView_looklive).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                mAliLiveShiftPlayer?.setDisplay(surfaceHolder)
            }

            override fun surfaceChanged(
                surfaceHolder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                mAliLiveShiftPlayer?.redraw()
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                mAliLiveShiftPlayer?.setSurface(null)
            }

        })
    }

    /**
     * Closes the socket with the normal close code 1000. With isReCon false, the reference and the
     * dispatcher's clients are cleared. With true, a new socket to the same room_url replaces it
     * and reuses mWebSocketListener.
     */
    fun closeWebSocket(isReCon: Boolean) {
        webSocket?.close(1000, "bye")
        if (!isReCon) {
            webSocket = null
            LiveMessageDispatcher.clearClients()
        } else {
            webSocket = LiveMessageDispatcher.connectWebSocket(
                liveBean?.data?.room_url ?: "",
                mWebSocketListener
            )
        }
    }

    /**
     * OkHttp calls these methods on its own threads, not the main thread.
     */
    val mWebSocketListener: WebSocketListener = object : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Logger.log("=====", "$code\n$reason")
        }

        // Every failure closes the socket and opens a new one 10 seconds later on the main
        // thread, unless the page is finishing.
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            //当连接发生错误时重新连接
            Logger.log("=====", "onFailure")
            // Once onDestroy has nulled mHandler, no reconnect is scheduled.
            mHandler?.postDelayed(Runnable {
                if (!isFinishing) {
                    closeWebSocket(true)
                }
            }, 10000)
        }

        // Each frame is handled on its own; nothing here buffers or reorders messages.
        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            //服务器返回消息时会回调
            Logger.log("=====WebSocket消息", "$text")
            // 解析消息数据并分发
            LiveMessageDispatcher.dispatchMessage(text)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
        }
    }


}
