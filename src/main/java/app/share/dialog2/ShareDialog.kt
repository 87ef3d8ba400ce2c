/*
 * Bottom dialog with two horizontal lists: share targets, and a configurable row of action items,
 * optionally topped by an ad. The nested Builder collects boolean flags and a mode number, turns
 * them into a list of CusShareEntity items, and constructs the dialog around that list. Both
 * adapters get the dialog's handler. Each message they post is mapped by its what code to a
 * ShareCallback call, after which the dialog dismisses itself. Setters may rebuild the item list
 * after construction, and showShare or showShareDialog hands the content to the adapters and shows
 * the dialog.
 */
package app.share.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common2.AdHelper
import app.common2.InitDataManager as BaseSettingUtils
import app.common2.NavigationUtils
import app.common2.ShareUtil
import app.share.dialog.ShareCallback
import com.talvaza.forum.R
import com.talvaza.forum.entity.CusShareEntity
import com.talvaza.forum.entity.webview.LocalShareEntity
import com.talvaza.forum.entity.webview.ShareEntity
import com.talvaza.forum.wedgit.share.adapter.CusShareManagerAdapter
import com.talvaza.forum.wedgit.share.adapter.ShareDialogAdapter
import java.util.Random

/*
 * 选择分享的弹窗
 * */
class ShareDialog : Dialog {
    private val mContext: Context
    private val cancelButton: Button
    private val shareRecyclerView: RecyclerView
    /**
     * Ad container, hidden by default and made visible only when the settings hold at least one
     * share-layer top ad.
     */
    private val bgScroll: FrameLayout
    private val forumRecyclerView: RecyclerView
    private val shareDialogAdapter: ShareDialogAdapter
    private val cusShareManagerAdapter: CusShareManagerAdapter
    /**
     * Only stored here and read when showShareDialog passes it to ShareDialogAdapter, so it must
     * be set before showing.
     */
    private var hideOpenInBrowser = false // 隐藏'浏览器打开'按钮
    private var hideSharePlat = false // 隐藏'分享到论坛'按钮

    /**
     * Kept so the setters below can change flags and rebuild builder.shareItems after the dialog
     * exists.
     */
    private val builder: Builder

    /**
     * Receives the messages the adapters post. The what code selects the callback method, with
     * arg1 carrying the new value for codes 7, 12 and 13. A null callBack skips the call, and
     * unknown codes fall through to the empty else branch.
     */
    var handler: Handler = Handler(Handler.Callback { message: Message ->
        when (message.what) {
            1 -> if (callBack != null) callBack!!.onWeChatCollect()
            4 -> if (callBack != null) callBack!!.onDeleteSuccess()
            7 -> if (callBack != null) callBack!!.onCollectChanged(message.arg1)
            10 -> if (callBack != null) callBack!!.onForumCopy()
            11 -> if (callBack != null) callBack!!.onShareToForum()
            12 -> if (callBack != null) callBack!!.onSortChanged(message.arg1)
            13 -> if (callBack != null) callBack!!.onFilterChanged(message.arg1)
            14 -> if (callBack != null) callBack!!.onJumpPage()
            15 -> if (callBack != null) callBack!!.onRefresh()
            16 -> if (callBack != null) callBack!!.onReport()
            // Code 999 only closes the dialog; it also reaches the unconditional dismiss below.
            999 -> dismiss()
            else -> {}
        }
        // Runs for every message, so any adapter action closes the dialog. Returning false lets
        // the Handler's own handleMessage run next, and this plain Handler does not override it.
        dismiss()
        false
    })

    /**
     * Private, so instances come only from Builder.build(). By the time it runs,
     * builder.shareItems holds whatever list the chosen mode assembled.
     */
    private constructor(builder: Builder) : super(
        builder.getContext(), R.style.DialogTheme
    ) {
        this.builder = builder
        mContext = builder.getContext()
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_forum_share, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        shareRecyclerView = view.findViewById(R.id.share_recyclerView)
        forumRecyclerView = view.findViewById(R.id.forum_recyclerView)
        cancelButton = view.findViewById(R.id.btn_cancel)
        bgScroll = view.findViewById(R.id.fl_container)
        bgScroll.setVisibility(View.GONE)
        // Both adapters get the handler, so taps inside them come back as messages to the callback
        // above.
        shareDialogAdapter = ShareDialogAdapter(mContext, handler)
        shareRecyclerView.setAdapter(shareDialogAdapter)
        shareRecyclerView.setLayoutManager(
            LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false
            )
        )
        shareRecyclerView.setItemAnimator(DefaultItemAnimator())
        cusShareManagerAdapter = CusShareManagerAdapter(mContext, handler, builder.shareItems)
        forumRecyclerView.setAdapter(cusShareManagerAdapter)
        forumRecyclerView.setLayoutManager(
            LinearLayoutManager(
                mContext, LinearLayoutManager.HORIZONTAL, false
            )
        )
        forumRecyclerView.setItemAnimator(DefaultItemAnimator())
        cancelButton.setOnClickListener(View.OnClickListener { dismiss() })
        // The window may be null, so it is checked first. The dialog sits at the bottom, spans the
        // full screen width and takes its content height.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimBottom)
            window.setLayout(
                NavigationUtils.getScreenWidthPx(mContext),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }

        //顶部广告位
        if (BaseSettingUtils.getInstance()
                .shareLayerTopAd != null && BaseSettingUtils.getInstance().shareLayerTopAd.size > 0
        ) {
            // The size check before this keeps get(0) in range. The first ad is shown at
            // construction, and showShareDialog shows a randomly chosen one later.
            bgScroll.setVisibility(View.VISIBLE)
            AdHelper.showQfAd(
                mContext,
                bgScroll,
                "3",
                BaseSettingUtils.getInstance().shareLayerTopAd.get(0),
                true,
                9f
            )
        }
        // Assigned last in the constructor; only showShareDialog reads it, and that runs on a
        // constructed dialog.
        random = Random()
    }

    /*
     * 设置自定义分享条目
     * */
    fun setShareItems(cusShareItems: MutableList<CusShareEntity>?) {
        // Replaces the builder's list reference, so later setHideSharePlat or setHasRemarkName
        // calls rebuild this new list. Passing null makes those rebuilds do nothing, because every
        // access uses ?.
        builder.withShareItems(cusShareItems)
        cusShareManagerAdapter.setData(builder.shareItems)
    }

    /*
     * 隐藏'浏览器打开'按钮
     * */
    fun setHideOpenInBrowser(hideOpenDialog: Boolean) {
        hideOpenInBrowser = hideOpenDialog
    }

    /*
     * 隐藏'分享到论坛'按钮
     * */
    fun setHideSharePlat(hideSharePlatParam: Boolean) {
        hideSharePlat = hideSharePlatParam
        // Hiding the forum share also drops the copy item, because copy is set to the opposite of
        // the flag (true gives copy false). The list is then rebuilt in copy/refresh form,
        // replacing items from any other build mode.
        if (hideSharePlat) {
            builder.setHasCopyInternal(false)
        } else {
            builder.setHasCopyInternal(true)
        }
        // Clears and refills the builder's list without calling the adapter; the item row is
        // refreshed when showShareDialog runs.
        builder.addCopyRefreshItems()
    }

    /*
     * 操作回调
     * */
    private var callBack: ShareCallback? = null
    /**
     * May be null; the handler then only dismisses the dialog.
     */
    fun setCallBack(callBack: ShareCallback?) {
        this.callBack = callBack
    }

    /*
     * 设置备注名功能
     * */
    fun setHasRemarkName(hasRemarkName: Boolean) {
        // Rebuilds the list with the default rules whatever mode build() used, so items from
        // buildWithActions or from a custom list are replaced.
        builder.setHasRemarkNameInternal(hasRemarkName)
        builder.addDefaultItems()
    }

    /*
     * 设置WebView
     * */
    fun setWebView(webView: WebView?) {
        cusShareManagerAdapter.setWebView(webView)
    }

    /*
     * 拼装数据显示分享弹窗
     * */
    fun showShare(shareEntity: ShareEntity, thumb: Bitmap?) {
        // Only the page URL and share text go into the local entity, while the full entity still
        // goes to the share-target adapter.
        val localShareEntity = LocalShareEntity(shareEntity.webviewUrl, shareEntity.shareWord)
        showShareDialog(shareEntity, localShareEntity, thumb)
    }

    /**
     * 显示分享弹窗
     * */
    fun showShareDialog(
        webShareEntity: ShareEntity?, localShareEntity: LocalShareEntity?,
        mImageThumb: Bitmap?
    ) {
        // Unlike the constructor, this picks a random ad. With three ads, nextInt(3) returns 0, 1
        // or 2.
        if (BaseSettingUtils.getInstance()
                .shareLayerTopAd != null && BaseSettingUtils.getInstance().shareLayerTopAd.size > 0
        ) {
            bgScroll.setVisibility(View.VISIBLE)
            //随机取一个
            AdHelper.showQfAd(
                mContext,
                bgScroll,
                "3",
                BaseSettingUtils.getInstance()
                    .shareLayerTopAd.get(random.nextInt(BaseSettingUtils.getInstance().shareLayerTopAd.size)),
                true,
                9f
            )
        }
        // The two visibility flags take effect here, so changes made after this call wait for the
        // next showShareDialog.
        shareDialogAdapter.setShareData(
            webShareEntity,
            mImageThumb,
            hideOpenInBrowser,
            hideSharePlat
        )
        cusShareManagerAdapter.setShareEntity(localShareEntity)
        // Forces the item row to redraw with its current data and the new entity.
        cusShareManagerAdapter.notifyDataSetChanged()
        // The dialog is shown only when the context leads to an Activity that is not finishing;
        // otherwise the method returns without showing anything.
        if (ShareUtil.findActivity(
                getContext()
            ) != null
        ) {
            // findActivity is called a second time, and the !! relies on it returning the non-null
            // result the check above saw.
            val activity: Activity = ShareUtil.findActivity(getContext())!!
            if (!activity.isFinishing()) {
                show()
            }
        }
    }


    /**
     * The from value picks how the item list is built. 0 gives the fixed action list, 3 gives
     * copy/refresh only, and 8 leaves the list as given, empty unless withShareItems was called.
     * Any other value applies the default rules.
     */
    class Builder(private val mContext: Context, private val from: Int) {
        /**
         * Starts empty. The build paths clear and refill it in place, and the dialog keeps using
         * this same object unless withShareItems swaps it.
         */
        var shareItems: MutableList<CusShareEntity>? = ArrayList()
        private var manager = false // 管理操作
        private var delete = false // 删除
        private var edit = false // 编辑
        private var addSharePacket = false // 添加分享红包
        private var packetRecord = false // 红包记录
        private var collect = false // 收藏
        private var remarkName = false // 设置备注名功能
        private var blackList = false // 拉黑
        private var copy = false // 复制
        private var refresh = false // 刷新
        private var report = false // 举报
        private var savePhoto = false // 保存至相册
        private var viewMaster = false // 只看楼主
        private var order = false // 正序/逆序
        private var jumpPage = false // 跳页

        private fun buildDefault(): ShareDialog {
            addDefaultItems()
            return ShareDialog(this)
        }

        /**
         * Only the five entries from manage to packet_record depend on flags. The seven from
         * collect to refresh are always added, whatever their flags say. For example, with only
         * manager set the list is manage, collect, view_master, jump_page, report, order, copy,
         * refresh.
         */
        private fun buildWithActions(): ShareDialog {
            shareItems?.clear()
            if (manager) {
                shareItems?.add(createShareEntity("manage"))
            }
            if (delete) {
                shareItems?.add(createShareEntity("delete"))
            }
            if (edit) {
                shareItems?.add(createShareEntity("edit"))
            }
            if (addSharePacket) {
                shareItems?.add(createShareEntity("add_share_packet"))
            }
            if (packetRecord) {
                shareItems?.add(createShareEntity("packet_record"))
            }
            shareItems?.add(createShareEntity("collect"))
            shareItems?.add(createShareEntity("view_master"))
            shareItems?.add(createShareEntity("jump_page"))
            shareItems?.add(createShareEntity("report"))
            shareItems?.add(createShareEntity("order"))
            shareItems?.add(createShareEntity("copy"))
            shareItems?.add(createShareEntity("refresh"))
            return ShareDialog(this)
        }

        /**
         * Yields an empty list unless setHasCopy or setHasRefresh was called.
         */
        private fun buildCopyRefresh(): ShareDialog {
            addCopyRefreshItems()
            return ShareDialog(this)
        }

        /**
         *
         * @param type 类型
         * @return CusShareEntity
         */
        private fun createShareEntity(type: String): CusShareEntity {
            // Maps a type key to an entity with its display title and keeps the key as the
            // entity's type. Any key not listed throws, so every caller passes one of these
            // literals.
            return when (type) {
                "manage" -> {
                    CusShareEntity(type, "管理操作", null, null)
                }

                "delete" -> {
                    CusShareEntity(type, "删除", null, null)
                }

                "edit" -> {
                    CusShareEntity(type, "编辑", null, null)
                }

                "add_share_packet" -> {
                    CusShareEntity(type, "加分享红包", null, null)
                }

                "packet_record" -> {
                    CusShareEntity(type, "红包记录", null, null)
                }

                "collect" -> {
                    CusShareEntity(type, "收藏", null, null)
                }

                "remark_name" -> {
                    CusShareEntity(type, "设置备注名", null, null)
                }

                "blacklist" -> {
                    CusShareEntity(type, "", null, null)
                }

                "save_photo" -> {
                    CusShareEntity(type, "保存至相册", null, null)
                }

                "view_master" -> {
                    CusShareEntity(type, "只看楼主", null, null)
                }

                "order" -> {
                    CusShareEntity(type, "", null, null)
                }

                "jump_page" -> {
                    CusShareEntity(type, "跳页", null, null)
                }

                "report" -> {
                    CusShareEntity(type, "举报", null, null)
                }

                "copy" -> {
                    CusShareEntity(type, "复制", null, null)
                }

                "refresh" -> {
                    CusShareEntity(type, "刷新", null, null)
                }

                else -> {
                    throw UninitializedPropertyAccessException("lateinit property shareEntity has not been initialized")
                }
            }
        }

        fun setHasReport(hasReport: Boolean): Builder {
            report = hasReport
            return this
        }

        fun setHasSavePhoto(hasSavePhoto: Boolean): Builder {
            savePhoto = hasSavePhoto
            return this
        }

        fun setHasViewMaster(hasViewMaster: Boolean): Builder {
            viewMaster = hasViewMaster
            return this
        }

        fun setManager(hasManager: Boolean): Builder {
            manager = hasManager
            return this
        }

        /**
         * Every branch constructs a new dialog, so each build() call gives a separate instance
         * sharing this builder's list.
         */
        fun build(): ShareDialog {
            return when (from) {
                0 -> buildWithActions()
                8 -> ShareDialog(this)
                3 -> buildCopyRefresh()
                else -> buildDefault()
            }
        }

        fun isHasCopy(): Boolean {
            return copy
        }

        fun isHasRemarkName(): Boolean {
            return remarkName
        }

        fun getContext(): Context {
            return mContext
        }

        /**
         * The order is fixed: optional manage, delete, add_share_packet, packet_record, collect,
         * save_photo, remark_name and report, then copy always, then optional refresh and
         * blacklist. For example, with report and refresh set the list is report, copy, refresh.
         * Clearing first keeps repeated calls from duplicating items.
         */
        fun addDefaultItems() {
            shareItems?.clear()
            if (manager) {
                shareItems?.add(createShareEntity("manage"))
            }
            if (delete) {
                shareItems?.add(createShareEntity("delete"))
            }
            if (addSharePacket) {
                shareItems?.add(createShareEntity("add_share_packet"))
            }
            if (packetRecord) {
                shareItems?.add(createShareEntity("packet_record"))
            }
            if (collect) {
                shareItems?.add(createShareEntity("collect"))
            }
            if (savePhoto) {
                shareItems?.add(createShareEntity("save_photo"))
            }
            if (remarkName) {
                shareItems?.add(createShareEntity("remark_name"))
            }
            if (report) {
                shareItems?.add(createShareEntity("report"))
            }
            shareItems?.add(createShareEntity("copy"))
            if (refresh) {
                shareItems?.add(createShareEntity("refresh"))
            }
            if (blackList) {
                shareItems?.add(createShareEntity("blacklist"))
            }
        }

        /**
         * Creates entities directly instead of through createShareEntity. With both flags false
         * the list ends empty.
         */
        fun addCopyRefreshItems() {
            shareItems?.clear()
            if (copy) {
                shareItems?.add(CusShareEntity("copy", "复制", null, null))
            }
            if (refresh) {
                shareItems?.add(CusShareEntity("refresh", "刷新", null, null))
            }
        }

        /**
         * Accepts null, which turns every later clear and add on the list into a no-op.
         */
        fun withShareItems(cusShareItems: MutableList<CusShareEntity>?): Builder {
            shareItems = cusShareItems
            return this
        }

        fun setHasAddSharePacket(hasAddSharePacket: Boolean): Builder {
            addSharePacket = hasAddSharePacket
            return this
        }

        fun setHasBlackList(hasBlackList: Boolean): Builder {
            blackList = hasBlackList
            return this
        }

        fun setHasCollect(hasCollect: Boolean): Builder {
            collect = hasCollect
            return this
        }

        fun setHasCopy(hasCopy: Boolean): Builder {
            copy = hasCopy
            return this
        }

        /**
         * Unlike setHasCopy it does not return the builder. The dialog calls it after build and
         * then rebuilds the list.
         */
        fun setHasCopyInternal(hasCopy: Boolean) {
            copy = hasCopy
        }

        fun setHasDelete(hasDelete: Boolean): Builder {
            delete = hasDelete
            return this
        }

        fun setHasEdit(hasEdit: Boolean): Builder {
            edit = hasEdit
            return this
        }

        fun setHasJumpPage(hasJumpPage: Boolean): Builder {
            jumpPage = hasJumpPage
            return this
        }

        fun setHasOrder(hasOrder: Boolean): Builder {
            order = hasOrder
            return this
        }

        fun setHasPacketRecord(hasPacketRecord: Boolean): Builder {
            packetRecord = hasPacketRecord
            return this
        }

        fun setHasRefresh(hasRefresh: Boolean): Builder {
            refresh = hasRefresh
            return this
        }

        fun setHasRemarkName(hasRemarkName: Boolean): Builder {
            remarkName = hasRemarkName
            return this
        }

        /**
         * Same flag as setHasRemarkName, used by the dialog after build and followed by
         * addDefaultItems.
         */
        fun setHasRemarkNameInternal(hasRemarkName: Boolean) {
            remarkName = hasRemarkName
        }
    }

    /**
     * Assigned at the end of the constructor and used to pick a random top ad.
     */
    private val random: Random
}
