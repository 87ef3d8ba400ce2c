/*
 * Runs a host's live broadcast from preview to end. init reads the room, status and push address,
 * wires the buttons and lists, and starts the camera preview. The start button goes through
 * requestPush, which pushes and calls beginLive only after an authorized licence answer. beginLive
 * reports status 1 and opens the room socket. Bus events filtered by room then feed figures, gifts
 * and comments. endLive stops the push and reports status 2 through updateLive, which may open the
 * end figures and then closes the screen. onDestroy tears down the bus, socket and SDK.
 */
package com.talvaza.forum.activity.live

import android.content.Intent
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.activity.adapter.LeaderboardAdapter
import com.talvaza.forum.activity.adapter.LiveBarrageAdapter
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.live.LiveBean
import com.talvaza.forum.entity.live.LiveBulletEntity
import com.talvaza.forum.entity.live.LiveEntity
import com.talvaza.forum.entity.live.LiveGiftEntity
import com.talvaza.forum.entity.live.LiveOtherEntity
import com.talvaza.forum.wedgit.dialog.live.BottomMenuDialog
import com.talvaza.forum.wedgit.dialog.live.BottomMusicDialog

import app.common.media.LiveApiUrls
import app.common.media.LiveMessageDispatcher
import app.common.media.LiveUtils
import app.common.media.flipCamera
import app.common.media.isFilterEnabled
import app.common.media.isTorchOn
import app.common.media.release
import app.common.media.resumeStream
import app.common.media.setBeautyFilter
import app.common.media.setCallback
import app.common.media.setMirror
import app.common.media.setMuted
import app.common.media.setOrientation
import app.common.media.setProgress
import app.common.media.setTorchOn
import app.common.media.setVolume
import app.common.media.startPush
import app.common.media.startStreaming
import app.common.media.stopPush
import app.common2.ImageUtil
import app.common2.NavigationUtils
import app.network.RetrofitClient
import app.network.api.LiveApi
import app.streaming.listener.AuthCallback
import app.streaming.listener.StreamStateListener

import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.apache.commons.lang3.time.DurationFormatUtils

import retrofit2.Call

/**
 * The host's live screen, opened by LiveUtils.startLive with the room ("live"), its status, the
 * push address ("push_stream") and its expiry. The camera preview starts at once; "开始直播" asks
 * the streaming SDK's licence check first and pushes only when it answers authorized. While live,
 * the room's socket feeds the figures, gifts and comments; ending the live reports it to the
 * server and shows the end figures (LiveFinishActivity).
 */
class StartLiveActivity : BaseActivity(), View.OnClickListener {
    /**
     * The room from the "live" extra. Its data.id goes into the status reports, room_id filters
     * the bus events, and room_url opens the socket.
     */
    var liveBean: LiveBean? = null

    /** Set once the host (or endLive) asks to close, so a later "closed" message does nothing. */
    var closeRequested: Boolean = false
    var barrageAdapter: LiveBarrageAdapter? = null
    var leaderboardAdapter: LeaderboardAdapter? = null
    /**
     * Passed to LeaderboardAdapter in init, so the adapter works over this same map.
     */
    val giftUsers: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Handed to updateBarrage for the comment list. It is set to null in onDestroy.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Empty when the "push_stream" extra is missing. The same address feeds the preview setup and
     * each push attempt.
     */
    private var pushStream: String = ""
    /**
     * The "status" extra, or null when it is absent. Only the value 1 is tested, in onClick.
     */
    private var liveStatus: Int? = null
    private var webSocket: WebSocket? = null
    /**
     * Zero until beginLive. updateLive uses that to tell a live started here from a room already
     * live on the server.
     */
    private var startTime: Long = 0
    /**
     * True from a successful push until endLive. While it is true, the close button ends the live
     * instead of just closing.
     */
    private var isLive: Boolean = false
    private var isMuted: Boolean = false
    private var isMirror: Boolean = false
    /**
     * Toggled between 1 and 0 by the menu's screen item and passed to setOrientation.
     */
    private var orientation: Int = 1
    private var menuDialog: BottomMenuDialog? = null
    private var musicDialog: BottomMusicDialog? = null

    /**
     * Stream state changes are ignored. The listener exists only because startStreaming takes one.
     */
    private val stateListener = object : StreamStateListener {
        override fun onStateChanged(state: Int) {
        }
    }

    /**
     * Only text frames are handled, and each one is handed whole to LiveMessageDispatcher.
     */
    private val webSocketListener = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            LiveMessageDispatcher.dispatchMessage(text)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_startlive)
        // Registered first so the onEvent methods receive events. onDestroy unregisters.
        MyApplication.getBus().register(this)
        liveBean = intent.getSerializableExtra("live") as LiveBean?
        pushStream = intent.getStringExtra("push_stream") ?: ""
        liveStatus = intent.extras?.get("status") as Int?

        val statusBar = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, NavigationUtils.getStatusBarHeight(this))
        findViewById<View>(R.id.view_top_startlive_processing).layoutParams = statusBar
        findViewById<TextView>(R.id.tv_title_startlive).text = liveBean?.data?.title
        findViewById<TextView>(R.id.tv_name_top_startlive_processing).text = liveBean?.data?.user?.username
        // A missing avatar is parsed as an empty Uri rather than a null.
        ImageUtil.loadThumbnail(findViewById<SimpleDraweeView>(R.id.iv_avater_top_startlive_processing), Uri.parse(liveBean?.data?.user?.avatar ?: ""))

        findViewById<TextView>(R.id.btn_start_startlive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_finish_top_startlive_processing).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_menu_bottom_startlive_processing).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_music_bottom_startlive_processing).setOnClickListener(this)

        leaderboardAdapter = LeaderboardAdapter(this, giftUsers)
        // Taps on the leaderboard do nothing on the host's screen.
        leaderboardAdapter?.clickListener = {}
        val leaderboard = findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing)
        // reverseLayout is true, so the horizontal list is laid out from its end.
        leaderboard.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, true)
        leaderboard.adapter = leaderboardAdapter
        barrageAdapter = LiveBarrageAdapter(this)
        val chat = findViewById<RecyclerView>(R.id.rv_chat_bottom_startlive_processing)
        chat.layoutManager = LinearLayoutManager(this)
        chat.adapter = barrageAdapter

        // Camera preview through the streaming SDK; pushing waits for the licence check.
        startStreaming(this, findViewById<GLSurfaceView>(R.id.gl_preview_startlive), pushStream,
                stateListener, StreamingCallback(), false)
        resumeStream()
    }

    override fun setAppTheme() {
        setStatusBarIconDark(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each tap registers a fresh licence callback. Nothing is pushed until that callback
            // answers.
            R.id.btn_start_startlive -> requestPush()
            // A room the server already shows as live (status 1) is ended too, with its figures.
            R.id.iv_finish_top_startlive_processing -> if (isLive || liveStatus == 1) endLive(true) else finish()
            R.id.iv_menu_bottom_startlive_processing -> showMenu()
            R.id.iv_music_bottom_startlive_processing -> showMusic()
        }
    }

    /** The SDK's licence check decides; only an authorized answer (1) starts the push. */
    private fun requestPush() {
        // The answer is moved to the UI thread because every branch shows a dialog, shows a toast
        // or changes views. A code other than 1 shows a dialog, and a failed startPush shows a
        // toast. Only a successful push reaches beginLive.
        setCallback(object : AuthCallback {
            override fun onResult(code: Int) {
                runOnUiThread {
                    if (code != AUTHORIZED) {
                        LiveUtils.showMessageDialog(this@StartLiveActivity, "直播推流未获授权，无法开始直播")
                    } else if (!startPush(pushStream)) {
                        Toast.makeText(this@StartLiveActivity, "推流失败，请稍后重试", Toast.LENGTH_SHORT).show()
                    } else {
                        beginLive()
                    }
                }
            }
        })
    }

    private fun beginLive() {
        isLive = true
        // Taken when the push has just succeeded, so the end page's duration counts from that
        // moment.
        startTime = System.currentTimeMillis()
        // Hides the pre-live panel and shows the top info bar.
        findViewById<LinearLayout>(R.id.ll_before_startlive).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_info_top_startlive_processing).visibility = View.VISIBLE
        // Status 1 with a null showFinishPage only reports. updateLive then neither opens the end
        // page nor finishes.
        updateLive(1, null)
        // A room without room_url passes "" to connectWebSocket.
        webSocket = LiveMessageDispatcher.connectWebSocket(liveBean?.data?.room_url ?: "", webSocketListener)
    }

    /** Shows text on the view unless the pushed value is empty. */
    fun updateTextView(value: String?, view: TextView, text: String) {
        // An empty value leaves the view untouched, so its earlier text and visibility stay as
        // they were.
        if (LiveUtils.isNotEmpty(value)) {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }

    /** Stops the push and tells the server the live has ended; showFinishPage opens the figures. */
    fun endLive(showFinishPage: Boolean) {
        closeRequested = true
        isLive = false
        // The push stops before status 2 is sent, so the stream is already down when the server is
        // told.
        stopPush()
        // false still closes the screen after the report. Only true also opens LiveFinishActivity.
        updateLive(2, showFinishPage)
    }

    /**
     * showFinishPage has three meanings: null only reports, false reports and then closes, and
     * true also opens the end figures on success before closing. The closing is done in onAfter
     * and depends only on showFinishPage being non-null.
     */
    private fun updateLive(status: Int, showFinishPage: Boolean?) {
        RetrofitClient.getInstance().create(LiveApi::class.java)
                .updateLive(LiveApiUrls.liveUpdateUrl, liveBean?.data?.id ?: 0, status)
                .enqueue(object : QfCallback<BaseEntity<LiveEntity>>() {
                    override fun onSuc(response: BaseEntity<LiveEntity>) {
                        if (showFinishPage == true) {
                            val data = response.data?.live?.data
                            val intent = Intent(this@StartLiveActivity, LiveFinishActivity::class.java)
                            intent.putExtra("avatar", data?.user?.avatar)
                            // A room already live on the server, and not started here, counts from its start_time (seconds).
                            val since = if (startTime > 0) startTime else (liveBean?.data?.start_time?.toLongOrNull() ?: 0) * 1000
                            // Ending 3,723,000 ms after since shows "01:02:03" on the end page.
                            intent.putExtra("duration", DurationFormatUtils.formatDuration(System.currentTimeMillis() - since, "HH:mm:ss"))
                            intent.putExtra("hot", data?.hot)
                            intent.putExtra("look", data?.view_num)
                            intent.putExtra("gift", response.data?.gift_num)
                            intent.putExtra("num", response.data?.live_num)
                            startActivity(intent)
                        }
                    }

                    override fun onFail(call: Call<BaseEntity<LiveEntity>>, t: Throwable, httpCode: Int) {
                        // A failed report shows a network-error toast.
                        Toast.makeText(this@StartLiveActivity, "网络错误", Toast.LENGTH_SHORT).show()
                    }

                    override fun onAfter() {
                        if (showFinishPage != null) finish()
                    }
                })
    }

    private fun showMenu() {
        // Built on first use and then reused, so the click listener is attached once.
        if (menuDialog == null) {
            menuDialog = BottomMenuDialog(this)
            menuDialog?.setOnMenuClickListener { id ->
                when (id) {
                    R.id.ll_switch_camera_bottom_menu -> flipCamera()
                    // Torch and filter are flipped from the SDK's own state. Mute and mirror are
                    // tracked in fields here and sent as whole values.
                    R.id.ll_splash_bottom_menu -> setTorchOn(!isTorchOn())
                    R.id.ll_voice_camera_bottom_menu -> {
                        isMuted = !isMuted
                        setMuted(isMuted)
                    }
                    R.id.ll_filter_camera_bottom_menu -> setBeautyFilter(!isFilterEnabled())
                    R.id.ll_mirror_live_camera_bottom_menu -> {
                        isMirror = !isMirror
                        setMirror(isMirror)
                    }
                    R.id.ll_screen_bottom_menu -> {
                        // Flips 1 to 0 and back, and the dialog's screen label follows.
                        orientation = if (orientation == 1) 0 else 1
                        setOrientation(orientation)
                        menuDialog?.updateScreenText(orientation)
                    }
                    R.id.ll_fengmian_bottom_menu -> startActivity(LiveUtils.createPhotoIntent(this))
                }
            }
        }
        menuDialog?.show()
    }

    private fun showMusic() {
        if (musicDialog == null) {
            musicDialog = BottomMusicDialog(this)
            // One bar sets the music position against its max. The other sets the volume from
            // progress alone.
            musicDialog?.setOnProgressChange { id, progress, max ->
                when (id) {
                    R.id.seekBarM_dialog_live_bottom_music -> setProgress(progress, max)
                    R.id.seekBarP_dialog_live_bottom_music -> setVolume(progress)
                }
            }
        }
        musicDialog?.show()
    }

    /**
     * Bus subscriber. Null events and events for another room_id are dropped, and the update runs
     * on the UI thread.
     */
    fun onEvent(event: LiveOtherEntity?) {
        if (event == null || event.room_id != liveBean?.data?.room_id) return
        runOnUiThread(StartLiveStatusUpdater(event, this))
    }

    fun onEvent(event: LiveGiftEntity?) {
        if (event == null || event.room_id != liveBean?.data?.room_id) return
        runOnUiThread(GiftDisplayTask(event, this))
    }

    fun onEvent(event: LiveBulletEntity?) {
        if (event == null || event.room_id != liveBean?.data?.room_id) return
        // A comment whose id is already in the barrage list is skipped, so a message that arrives
        // twice shows once.
        if (LiveMessageDispatcher.containsMsgId(event.id, barrageAdapter?.barrages)) return
        // The user's first tag group text, if any, labels the line. Otherwise null is passed.
        LiveUtils.updateBarrage(this, LiveUtils.createBarrageList(event.id, event.room_id, event.user?.username,
                event.user?.tags?.groups?.getOrNull(0)?.text, event.content, null, null),
                barrageAdapter, findViewById(R.id.rv_chat_bottom_startlive_processing), handler)
    }

    override fun onDestroy() {
        // Teardown order: stop bus events, drop the handler, close the socket with 1000 (normal
        // closure), clear the dispatcher's clients, then release the streaming SDK.
        super.onDestroy()
        MyApplication.getBus().unregister(this)
        handler = null
        webSocket?.close(1000, null)
        LiveMessageDispatcher.clearClients()
        release()
    }

    companion object {
        /** The licence check's answer when the SDK may be used. */
        const val AUTHORIZED = 1
    }
}
