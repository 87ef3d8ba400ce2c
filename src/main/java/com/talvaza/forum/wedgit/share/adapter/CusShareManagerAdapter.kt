/*
 * A RecyclerView adapter that draws a row for each CusShareEntity action (title plus icon) and
 * gives each row its click behaviour. onBindViewHolder sets the title and then picks an icon. If
 * the entity has no icon URL, bindAction draws a built-in one. It then either sends a non-empty
 * callback to the attached WebView or has bindAction attach the built-in click for the entity's
 * type string. Every built-in action reads and sometimes changes the one LocalShareEntity given
 * through setShareEntity, so that entity must be set before rows bind. Results reach the owning
 * screen as numbered Handler messages; collect and delete requests run asynchronously and post
 * their message only on success.
 */
package com.talvaza.forum.wedgit.share.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.activity.LoginActivity
import com.talvaza.forum.activity.My.SetBakNameActivity
import com.talvaza.forum.activity.redpacket.RedPacketDetailsActivity
import com.talvaza.forum.activity.redpacket.SendRedPacketActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.base.retrofit.SimpleQfCallback
import com.talvaza.forum.entity.CusShareEntity
import com.talvaza.forum.entity.packet.SendPacketEntity
import com.talvaza.forum.entity.webview.LocalShareEntity
import com.talvaza.forum.js.FunctionCallback
import com.talvaza.forum.wedgit.dialog.DownVideoDialog

import app.common2.InitDataManager as BaseSettingUtils
import app.common2.NavigationUtils
import app.common2.PermissionHelper
import app.network.ApiNavigator
import app.network.api.ForumApi
import app.network.api.SideService
import app.network.config.ApiPaths
import app.imageloader.ImageLoader
import app.prefs.PrefsStore
import app.ui.ConfirmDialog
import app.ui.ConfirmDialog2
import app.user.UserManager
import app.network.RetrofitClient
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger as LogUtils
import base.util.StringUtils
import app.permission.request.PermissionAction
import app.permission.request.PermissionExecutor
import app.permission.request.PermissionRationale
import app.permission.request.PermissionUtils
import retrofit2.Call as HttpCall

/**
 * 自定义分享管理Adapter
 */
class CusShareManagerAdapter(
    mContext: Context,
    mHandler: Handler,
    list: List<CusShareEntity>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for inflating, string and resource lookup, toasts, the clipboard and starting
     * activities, so it has to be able to start activities.
     */
    private val context: Context = mContext
    /**
     * Receives every result of this adapter as a numbered message. Most clicks send what 999; the
     * toggles also put a value in arg1.
     */
    private val handler: Handler = mHandler
    /**
     * Nullable: getItemCount reports 0 while this is null, and setData swaps it and redraws every
     * row.
     */
    private var entities: List<CusShareEntity>? = list
    /**
     * Created the first time a video download is granted and reused by later clicks, so it is
     * built at most once per adapter.
     */
    private var videoDialog: DownVideoDialog? = null
    /**
     * Target for callback clicks in onBindViewHolder. While it is null, such clicks only send
     * message 999.
     */
    private var webView: WebView? = null
    /**
     * One entity shared by every row. The collect, view_master and order handlers write to it, and
     * the image pass of bindAction reads it back to pick icons and titles.
     */
    private var shareEntity: LocalShareEntity? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)


    /**
     * Deletes through ForumApi.deleteMyThread with tid and fid, the fid sent as text. Only the
     * success path is handled here: a toast and message 4.
     */
    private fun deleteShare() {
        // A new service proxy is created on every call and is not kept.
        val mForumService = RetrofitClient.getInstance().create(ForumApi::class.java)
        val call = mForumService.deleteMyThread(shareEntity?.tid, "${shareEntity?.fid}")
        call.enqueue(object : SimpleQfCallback<BaseEntity<Void>>() {
            override fun onSuc(response: BaseEntity<Void>) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                handler.sendEmptyMessage(4)
            }
        })
    }

    private fun navigateToLogin() {
        val intent = Intent(context, LoginActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Sends the collect flag (1 collect, 0 uncollect) for a numeric tid. Only after success is the
     * flag written back to shareEntity and the row at position redrawn. Example: isCollect 1
     * stores 1, the rebind loads the collected icon with the uncollect title, and message 7 goes
     * out with arg1 1.
     */
    private fun requestCollect(tid: Int, isCollect: Int, position: Int) {
        // The collect click has already sent 999 before calling here, so the handler receives it
        // twice on this path.
        handler.sendEmptyMessage(999)
        val mForumService = RetrofitClient.getInstance().create(ForumApi::class.java)
        val call = mForumService.collectThread(tid, isCollect)
        call.enqueue(object : QfCallback<BaseEntity<Void>>() {
            override fun onSuc(response: BaseEntity<Void>) {
                // Writing before notifyItemChanged matters, because the rebind reads isCollect
                // from shareEntity to choose the icon.
                shareEntity?.isCollect = isCollect
                notifyItemChanged(position)
                // An isCollect other than 0 or 1 leaves the tip empty, so the toast shows blank
                // text.
                var strTips = ""
                if (isCollect == 1)
                    strTips = "收藏成功"
                else if (isCollect == 0)
                    strTips = "取消收藏成功"
                val message = Message()
                message.arg1 = isCollect
                message.what = 7
                handler.sendMessage(message)
                Toast.makeText(context, "" + strTips, Toast.LENGTH_SHORT).show()
            }

            // Other return codes, failures and completion are ignored, so the row keeps its old
            // state and the user sees no message.
            override fun onOtherRet(response: BaseEntity<Void>, ret: Int) {
            }

            override fun onAfter() {
            }

            override fun onFail(call: HttpCall<BaseEntity<Void>>, t: Throwable, httpCode: Int) {
            }
        })
    }

    /**
     * Sends only the tid to SideService.collectSide. isCollect only picks the toast and the arg1
     * of message 7. Unlike requestCollect, it writes nothing back to shareEntity and does not
     * redraw the row, so the icon changes only after the screen sets new data or entity.
     */
    private fun requestFavorite(isCollect: Int) {
        val service = RetrofitClient.getInstance().create(SideService::class.java)
        val call = service.collectSide("${shareEntity?.tid}")
        call.enqueue(object : QfCallback<BaseEntity<Void>>() {
            override fun onSuc(response: BaseEntity<Void>) {
                if (isCollect == 0) {
                    Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show()
                } else if (isCollect == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show()
                }
                val message = Message()
                message.arg1 = isCollect
                message.what = 7
                handler.sendMessage(message)
            }

            override fun onOtherRet(response: BaseEntity<Void>, ret: Int) {
            }

            override fun onAfter() {
            }

            override fun onFail(call: HttpCall<BaseEntity<Void>>, t: Throwable, httpCode: Int) {
            }
        })
    }

    /**
     * Deletes through SideService.deleteSide with a numeric tid. On success it shows a toast and
     * sends message 4, as deleteShare does.
     */
    private fun deleteTopic() {
        // A null or non-numeric tid stays 0, for example "abc" sends deleteSide(0), because the
        // NumberFormatException is caught.
        var tid = 0
        try {
            tid = shareEntity?.tid?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        val mForumService = RetrofitClient.getInstance().create(SideService::class.java)
        val call = mForumService.deleteSide(tid)
        call.enqueue(object : QfCallback<BaseEntity<Void>>() {

            // A non-success return shows the server's text, where deleteShare leaves that path to
            // its callback's defaults.
            override fun onOtherRet(response: BaseEntity<Void>, ret: Int) {
                Toast.makeText(context, "" + response.text, Toast.LENGTH_SHORT).show()
            }

            override fun onSuc(response: BaseEntity<Void>) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                handler.sendEmptyMessage(4)
            }

            override fun onAfter() {
            }

            override fun onFail(call: HttpCall<BaseEntity<Void>>, t: Throwable, httpCode: Int) {
            }
        })
    }

    /**
     * Works in two passes over the same type string. With isImg true it loads the built-in icon,
     * rewrites the title for toggle types and hides the newView badge. With isImg false it
     * attaches the click listener. A type that matches no branch gets nothing in either pass.
     * position is only used to redraw this row after a state change.
     */
    private fun bindAction(type: String?, isImg: Boolean, holder: ItemViewHolder, position: Int) {
        when (type) {
            "report" -> {
                // Image pass: static icon only; the title stays the entity name set by
                // onBindViewHolder.
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_report
                    )
                    holder.newView.visibility = View.GONE
                } else
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Sent before the login check, so the handler receives 999 even when
                            // the click ends at the login screen.
                            handler.sendEmptyMessage(999)
                            if (UserManager.getInstance().isLoggedIn) {
                                // The from value picks the report target. 0 needs a non-zero
                                // authorId and a numeric tid. 1 opens a group report with
                                // reportBelongId and reportUid. 2 picks gallery or shop by
                                // reportType. With any other value, a logged-in click does nothing
                                // further.
                                if (shareEntity?.from == 0) {
                                    // Example: tid "12a" fails toIntOrNull and shows the failure
                                    // toast instead of opening the article.
                                    if (shareEntity?.authorId == 0 || TextUtils.isEmpty(shareEntity?.tid) || shareEntity?.tid?.toIntOrNull() == null) {
                                        Toast.makeText(
                                            context,
                                            "举报举报帖子失败，请重新刷新该贴子...",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // tid was checked non-empty and numeric above, so it
                                        // parses here.
                                        val tId = shareEntity?.tid?.toInt() ?: 0
                                        ApiNavigator.openArticle(context, tId, shareEntity?.authorId ?: 0)
                                    }
                                } else if (shareEntity?.from == 1) {
                                    // Missing ids fall back to 0 for the belong id and -1 for the
                                    // uid.
                                    ApiNavigator.openGroup(
                                        context,
                                        shareEntity?.reportBelongId ?: 0,
                                        shareEntity?.reportUid ?: -1
                                    )
                                } else if (shareEntity?.from == 2) {
                                    if (shareEntity?.reportType == 1) {
                                        ApiNavigator.openGallery(context, shareEntity?.reportBelongId ?: 0)
                                    } else {
                                        ApiNavigator.openShop(
                                            context,
                                            shareEntity?.reportBelongId ?: 0,
                                            shareEntity?.reportUid ?: -1
                                        )
                                    }
                                }
                            } else {
                                // A user who is not logged in is sent to LoginActivity and nothing
                                // is reported.
                                navigateToLogin()
                            }
                        }
                    })
            }
            "collect" -> {
                if (isImg) {
                    // Only 1 and 0 are mapped. Any other isCollect leaves the icon unloaded and
                    // the title as the entity name, while the badge is still hidden.
                    if (shareEntity?.isCollect == 1) {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_collected
                        )
                        holder.titleView.text = context.getString(R.string.forum_uncollect)
                    } else if (shareEntity?.isCollect == 0) {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_collect_normal
                        )
                        holder.titleView.text = context.getString(R.string.forum_collect)
                    }
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (UserManager.getInstance().isLoggedIn) {
                                try {
                                    // The toggle asks for the opposite state: a stored 1 requests
                                    // 0, and anything else (0, or a null shareEntity) requests 1.
                                    val isCollect = if (shareEntity?.isCollect == 1) 0 else 1
                                    if (shareEntity?.from == 0) {
                                        handler.sendEmptyMessage(999)
                                        // A null tid gives 0. A non-numeric tid throws
                                        // NumberFormatException, which the catch below turns into
                                        // a failure toast before any request is sent.
                                        val tid = shareEntity?.tid?.toInt() ?: 0
                                        requestCollect(tid, isCollect, position)
                                    } else {
                                        handler.sendEmptyMessage(999)
                                        // Any from other than 0 goes through the other collect
                                        // service, which takes only the tid.
                                        requestFavorite(isCollect)
                                    }
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                    Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show()
                                }

                            } else {
                                navigateToLogin()
                            }
                        }
                    })
                }
            }
            "copy" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_copy_url
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Precedence: a non-empty shareWord replaces any link. A thread with
                            // no link gets the built view-thread URL plus tid, for example the
                            // view-thread path followed by "123" for tid "123". The chosen text goes
                            // to the clipboard.
                            var url = shareEntity?.link
                            // The view-thread fallback is only built when from is 0. Other sources
                            // with an empty link copy whatever link holds.
                            if (shareEntity?.from == 0 && StringUtils.isEmpty(url)) {
                                url = ApiPaths.buildUrl(ApiPaths.wapViewThreadTid) + shareEntity?.tid
                            }
                            if (!TextUtils.isEmpty(shareEntity?.shareWord)) {
                                url = shareEntity?.shareWord
                            }
                            // Logs the final text that is copied, after shareWord has overridden
                            // the link.
                            LogUtils.print("QFCommand", "${url}")
                            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("url", url))
                            // 999 is sent only after the clipboard write, and the success toast is
                            // shown whatever text was copied.
                            handler.sendEmptyMessage(999)
                            Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }
            "refresh" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_refresh
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Refresh only tells the handler with message 15; this adapter changes
                            // nothing itself.
                            handler.sendEmptyMessage(15)
                        }
                    })
                }
            }
            "packet_record" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_red_packet_record
                    )

                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(context, RedPacketDetailsActivity::class.java)
                            // pid is passed as it is, with no null check; a null shareEntity gives
                            // a null extra.
                            intent.putExtra("pid", shareEntity?.pid)
                            context.startActivity(intent)
                            // Sent after startActivity, so the handler gets 999 once the detail
                            // screen has been requested.
                            handler.sendEmptyMessage(999)
                        }
                    })
                }
            }
            "edit" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_share_edit
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Opens allowEditUrl through the login-aware opener with true as its
                            // flag, then reports 999.
                            NavigationUtils.openUrlWithLogin(context, shareEntity?.allowEditUrl, true)
                            handler.sendEmptyMessage(999)
                        }

                    })
                }
            }
            "manage" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_manager
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The URL depends on from. Example: from 0, tid "123", authorId 45
                            // gives the admin-thread path plus "?tid=123&uid=45". Any other from
                            // gives the admin-side path plus "?id=123". Kotlin string templates
                            // print a missing value as "null".
                            var url = ""
                            if (shareEntity?.from == 0) {
                                url = ApiPaths.buildUrl(ApiPaths.adminThread) +
                                        "?tid=" + "${shareEntity?.tid}" + "&uid=" + "${shareEntity?.authorId}"
                            } else {
                                url = ApiPaths.buildUrl(ApiPaths.adminSide) + "?id=" + shareEntity?.tid
                            }
                            NavigationUtils.openUrlWithLogin(context, url, true)
                            handler.sendEmptyMessage(999)
                        }
                    })
                }
            }
            "blacklist" -> {
                if (isImg) {
                    // true shows the pull-out icon and title. false or a null shareEntity shows
                    // pull-in.
                    if (shareEntity?.isIntoBlackList == true) {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_pull_out_blacklist
                        )
                        holder.titleView.text =
                            context.resources.getString(R.string.person_pull_out_blacklist)
                    } else {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_pull_into_blacklist
                        )
                        holder.titleView.text =
                            context.resources.getString(R.string.person_pull_into_blacklist)
                    }
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Sends 11 when the user is already listed and 10 otherwise. The flag
                            // is not flipped here, so the icon changes only once the screen
                            // supplies an updated entity.
                            if (shareEntity?.isIntoBlackList == true) {
                                handler.sendEmptyMessage(11)
                            } else {
                                handler.sendEmptyMessage(10)
                            }
                        }

                    })
                }
            }
            "view_master" -> {
                if (isImg) {
                    // The icon shows the action that is available next: while isViewMaster is true
                    // it offers "view all", otherwise "view author".
                    if (shareEntity?.isViewMaster == true) {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_view_all
                        )
                        holder.titleView.text = context.getString(R.string.forum_view_all)
                    } else {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_view_author
                        )
                        holder.titleView.text = context.getString(R.string.forum_view_author)

                    }
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Flips isViewMaster locally and sends the new state: it was true, so
                            // arg1 0 and the flag becomes false; it was false or null, so arg1 1
                            // and the flag becomes true. notifyItemChanged redraws the icon and
                            // title before the handler hears of it.
                            val message = Message()
                            if (shareEntity?.isViewMaster == true) {
                                message.arg1 = 0
                                shareEntity?.isViewMaster = false
                            } else {
                                shareEntity?.isViewMaster = true
                                message.arg1 = 1
                            }
                            notifyItemChanged(position)
                            message.what = 12
                            handler.sendMessage(message)
                        }
                    })
                }
            }
            "order" -> {
                if (isImg) {
                    if (shareEntity?.isOrderDesc == true) {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_sort_desc
                        )
                        holder.titleView.text = context.getString(R.string.forum_sort_desc)
                    } else {
                        ImageLoader.loadResource(
                            context,
                            holder.iconView,
                            R.mipmap.icon_sort_asc
                        )
                        holder.titleView.text = context.getString(R.string.forum_sort_asc)
                    }
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Unlike view_master, arg1 carries the old state: a descending order
                            // sends arg1 1 and becomes ascending; otherwise arg1 0 and the order
                            // becomes descending. A handler reading arg1 must use this inverted
                            // meaning.
                            val message = Message()
                            message.what = 13
                            if (shareEntity?.isOrderDesc == true) {
                                message.arg1 = 1
                                shareEntity?.isOrderDesc = false
                            } else {
                                message.arg1 = 0
                                shareEntity?.isOrderDesc = true
                            }
                            notifyItemChanged(position)
                            handler.sendMessage(message)
                        }
                    })
                }
            }
            "jump_page" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_to_page
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Page jumps are left entirely to the handler through message 14.
                            handler.sendEmptyMessage(14)
                        }
                    })
                }
            }
            "delete" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_btn_delete_normal
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // 999 is sent before either confirmation dialog is built, so the
                            // handler is told even if the user cancels.
                            handler.sendEmptyMessage(999)
                            // A redPacketStatus of 1 selects the two-line dialog that also
                            // explains the refund. Any other status, or a null shareEntity, uses
                            // the plain dialog.
                            if (null != shareEntity && shareEntity!!.redPacketStatus == 1) {
                                //如果分享的红包，显示多的提示
                                val confirmDialog2 = ConfirmDialog2(context)
                                confirmDialog2.setContent(
                                    "您在内容中设置了“分享红包”，确定要删除此内容吗？",
                                    "删除后，余额将在24小时内原路返回至您的账户中",
                                    "确定删除",
                                    "我再想想"
                                )
                                // On confirm, from 0 deletes through deleteShare and anything
                                // else, including a null shareEntity, through deleteTopic. Either
                                // way the dialog is dismissed right away, before the request
                                // returns.
                                confirmDialog2.confirmButton.setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View) {
                                        if (null != shareEntity && shareEntity!!.from == 0)
                                            deleteShare()
                                        else
                                            deleteTopic()
                                        confirmDialog2.dismiss()
                                    }
                                })
                                confirmDialog2.cancelButton.setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View) {
                                        confirmDialog2.dismiss()
                                    }
                                })
                                // Both buttons get the same custom colour, and only in this dialog
                                // variant.
                                confirmDialog2.confirmButton.setTextColor(Color.parseColor("#0072FF"))
                                confirmDialog2.cancelButton.setTextColor(Color.parseColor("#0072FF"))
                            } else {
                                // Same confirm routing as above, without the extra text and
                                // without the button colours.
                                val confirmDialog = ConfirmDialog(context)
                                confirmDialog.setContent(
                                    "确定要删除此内容吗",
                                    "确定删除",
                                    "我再想想"
                                )
                                confirmDialog.confirmButton.setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View) {
                                        if (null != shareEntity && shareEntity!!.from == 0)
                                            deleteShare()
                                        else
                                            deleteTopic()
                                        confirmDialog.dismiss()
                                    }
                                })
                                confirmDialog.cancelButton.setOnClickListener(object :
                                    View.OnClickListener {
                                    override fun onClick(v: View) {
                                        confirmDialog.dismiss()
                                    }
                                })
                            }
                        }
                    })
                }
            }
            // 添加分享红包
            "add_share_packet" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_add_red_packet
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Assigned once, in only one of the two branches, so a val without an
                            // initial value is enough.
                            val redPacketEntity: SendPacketEntity
                            // A null or non-numeric tid stays 0 and is passed on to
                            // SendPacketEntity as it is.
                            var tid = 0
                            try {
                                tid = shareEntity?.tid?.toInt() ?: 0
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }

                            // from 0 builds a POST target, and any other value builds a PAI
                            // target. Each is gated on a bound phone (checked with 1 or 2) and on
                            // openPay being 1. If either check fails, no screen opens and the
                            // badge flag is not set.
                            if (null != shareEntity && shareEntity!!.from == 0) {
                                //帖子
                                handler.sendEmptyMessage(999)
                                if (NavigationUtils.checkPhoneBound(context, 1)) {
                                    if (BaseSettingUtils.getInstance().openPay == 1) {
                                        redPacketEntity = SendPacketEntity(
                                            SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST,
                                            tid
                                        )
                                        // Each branch has its own first-use key. Example: the
                                        // first successful click on a from 0 row stores
                                        // forum_add_share_red_packet true and redraws the row, and
                                        // the code at 650 then hides the newView badge for good.
                                        if (!PrefsStore.getInstance().getBoolean(
                                                "forum_add_share_red_packet",
                                                false
                                            )
                                        ) {
                                            PrefsStore.getInstance().putBoolean(
                                                "forum_add_share_red_packet",
                                                true
                                            )
                                            notifyItemChanged(position)
                                        }
                                        val intent =
                                            Intent(context, SendRedPacketActivity::class.java)
                                        intent.putExtra("red_packet_entity", redPacketEntity)
                                        context.startActivity(intent)
                                    }
                                }
                            } else {
                                //小站
                                handler.sendEmptyMessage(999)
                                if (NavigationUtils.checkPhoneBound(context, 2)) {
                                    if (BaseSettingUtils.getInstance().openPay == 1) {
                                        redPacketEntity = SendPacketEntity(
                                            SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI,
                                            tid
                                        )
                                        if (!PrefsStore.getInstance().getBoolean(
                                                "pai_add_share_red_packet",
                                                false
                                            )
                                        ) {
                                            PrefsStore.getInstance().putBoolean(
                                                "pai_add_share_red_packet",
                                                true
                                            )
                                            notifyItemChanged(position)
                                        }
                                        val intent =
                                            Intent(context, SendRedPacketActivity::class.java)
                                        intent.putExtra("red_packet_entity", redPacketEntity)
                                        context.startActivity(intent)
                                    }
                                }
                            }
                        }
                    })

                    // The badge is decided here, in the click pass, after the image pass has
                    // hidden it. It stays visible until the key for this branch (from 0 or other)
                    // is set. This code runs only when bindAction is called with isImg false.
                    if (null != shareEntity && shareEntity!!.from == 0) {
                        if (PrefsStore.getInstance().getBoolean("forum_add_share_red_packet", false))
                            holder.newView.visibility = View.GONE
                        else
                            holder.newView.visibility = View.VISIBLE
                    } else {
                        if (PrefsStore.getInstance().getBoolean("pai_add_share_red_packet", false))
                            holder.newView.visibility = View.GONE
                        else
                            holder.newView.visibility = View.VISIBLE
                    }
                }
            }
            "save_photo" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_share_save
                    )
                    holder.newView.visibility = View.GONE
                } else if (shareEntity != null && shareEntity!!.videoAllow == 0 &&
                    UserManager.getInstance().userId != shareEntity!!.authorId
                ) {
                    // 作者禁止下载，且当前用户不是作者
                    holder.itemView.alpha = 0.5f
                    // This row is disabled when videoAllow is 0 and the signed-in user is not the
                    // author: it is drawn at half opacity and a click shows only a notice.
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            Toast.makeText(context, "作者已关闭下载功能", Toast.LENGTH_SHORT).show()
                        }
                    })
                    // Returns from bindAction, so nothing below runs for a blocked row.
                    return
                } else {
                    // Opacity is reset because holders are recycled, and a row that was blocked
                    // before would otherwise stay faded.
                    holder.itemView.alpha = 1f
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Asks at runtime for the storage permissions from PermissionHelper.
                            // The rationale, granted and denied callbacks below decide what
                            // happens, and start() sends the request.
                            val permissionRequest = PermissionUtils.with(
                                context
                            ).runtime()
                            permissionRequest.permission(
                                *PermissionHelper.STORAGE_PERMISSIONS
                            ).rationale(object : PermissionRationale<List<String>> {
                                override fun showRationale(
                                    context: Context,
                                    data: List<String>,
                                    executor: PermissionExecutor
                                ) {
                                    // The dialog uses the adapter's context, not the context
                                    // handed to the callback, and passes on the executor so the
                                    // user can continue or cancel.
                                    PermissionHelper.showConfirmDialog(
                                        executor,
                                        this@CusShareManagerAdapter.context,
                                        this@CusShareManagerAdapter.context.getString(R.string.permission_storage)
                                    )
                                }

                            })
                                .onGranted(object : PermissionAction<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        // Runs only once permission is granted. It sends 999 and
                                        // then downloads videoUrl, or shows a toast when the URL
                                        // is empty.
                                        handler.sendEmptyMessage(999)
                                        if (!TextUtils.isEmpty(shareEntity?.videoUrl)) {
                                            if (videoDialog == null) {
                                                videoDialog = DownVideoDialog()
                                            }
                                            // Shown on the current activity's fragment manager.
                                            // The cast requires that activity to be a
                                            // FragmentActivity.
                                            videoDialog?.show(
                                                (AppContext.getCurrentActivity() as FragmentActivity).supportFragmentManager,
                                                shareEntity?.videoUrl
                                            )
                                        } else {
                                            Toast.makeText(
                                                context,
                                                "视频地址获取失败",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }

                                })
                                .onDenied(object : PermissionAction<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        // When the denied permissions now check as held, the
                                        // settings-style permission dialog (argument 1) is shown;
                                        // otherwise a save-failure toast is shown.
                                        if (PermissionUtils.hasPermissions(
                                                context,
                                                *data.toTypedArray()
                                            )
                                        ) {
                                            PermissionHelper.showPermissionDialog(context, 1)
                                        } else {
                                            Toast.makeText(
                                                context,
                                                "保存失败，请检查存储权限",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }).start()
                        }
                    })
                }
            }
            "remark_name" -> {
                if (isImg) {
                    ImageLoader.loadResource(
                        context,
                        holder.iconView,
                        R.mipmap.icon_bakname
                    )
                    holder.newView.visibility = View.GONE
                } else {
                    holder.iconView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (!UserManager.getInstance().isLoggedIn) {
                                navigateToLogin()
                            } else {
                                // Example: an empty remarkName sends otherName with first_enter
                                // true; an existing remarkName "Bob" sends "Bob" with first_enter
                                // false.
                                var userName = ""
                                val firstEnter: Boolean
                                if (TextUtils.isEmpty(shareEntity?.remarkName)) {
                                    firstEnter = true
                                    userName = shareEntity?.otherName ?: ""
                                } else {
                                    firstEnter = false
                                    userName = shareEntity?.remarkName ?: ""
                                }
                                val intent = Intent(context, SetBakNameActivity::class.java)
                                intent.putExtra("user_name", userName)
                                // The user id comes from tid parsed as an Int; there is no
                                // separate user id in the entity.
                                intent.putExtra("user_id", shareEntity?.tid?.toInt())
                                intent.putExtra("first_enter", firstEnter)
                                context.startActivity(intent)
                                handler.sendEmptyMessage(999)
                            }

                        }
                    })
                }
            }
        }
    }

    /**
     * May be called at any time: callback clicks read this field when clicked, not when bound.
     */
    fun setWebView(webView: WebView?) {
        this.webView = webView
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        return entities?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val holder = viewHolder as ItemViewHolder
        // The non-null assertion holds only while entities is non-null: rows are bound only when
        // getItemCount is above 0, which needs a list.
        val entity = entities!![position]
        val type = entity.type
        val title = entity.name
        val iconUrl = entity.url
        val url = entity.callback
        holder.titleView.text = title
        // With no icon URL, bindAction's image pass draws the built-in icon and may replace the
        // title for toggle types. With a URL, the remote image is used and that pass is skipped,
        // so the entity name stays the title.
        if (TextUtils.isEmpty(iconUrl)) {
            //默认Icon
            bindAction(type, true, holder, position)
        } else {
            ImageLoader.loadUrl(holder.iconView, iconUrl)
        }
        // A non-empty callback takes over the click for every type except copy and refresh, which
        // keep their built-in action. Example: type "report" with callback "onReport" calls the
        // web view's function instead of opening the report screen. The built-in click pass is
        // also skipped, so the add_share_packet badge is not updated.
        if (!TextUtils.isEmpty(url) && "copy" != type && "refresh" != type) {
            holder.iconView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Read when clicked, so a WebView attached after binding is still used.
                    val webView = this@CusShareManagerAdapter.webView
                    if (webView != null) {
                        // Sends success code 1, an empty JSON object ("{}") and the callback name
                        // to the page.
                        FunctionCallback.callBack(
                            webView,
                            1,
                            JSONObject().toJSONString(),
                            url
                        )
                    }
                    // Sent whether or not a WebView was attached.
                    handler.sendEmptyMessage(999)
                }
            })
        } else {
            // No callback, or a copy or refresh type, so the built-in click for the type is
            // attached.
            bindAction(type, false, holder, position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every row uses the same share item layout.
        val view = inflater.inflate(R.layout.item_share_dialog_detail, viewGroup, false)
        return ItemViewHolder(view)
    }

    /**
     * Holds the views of one share row. The layout has two icon views, and only the custom one is
     * used.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iconView: SimpleDraweeView
        var titleView: TextView
        var itemLayout: LinearLayout
        /**
         * A "new" badge that only add_share_packet rows can show; every other type hides it.
         */
        var newView: TextView

        init {
            // The stock icon is hidden for good so that only the custom icon below is shown.
            view.findViewById<View>(R.id.icon_share).visibility = View.GONE
            // The cast requires icon_share_cus to be a SimpleDraweeView, because ImageLoader fills
            // it from a resource or a URL.
            iconView =
                (view.findViewById<View>(R.id.icon_share_cus)
                    ) as SimpleDraweeView
            iconView.visibility = View.VISIBLE
            titleView = view.findViewById(R.id.text_title)
            itemLayout = view.findViewById(R.id.ll_item)
            newView = view.findViewById(R.id.imv_new)
        }
    }

    /**
     * Replaces the whole list and redraws every row. Passing null empties the list.
     */
    fun setData(list: List<CusShareEntity>?) {
        this.entities = list
        notifyDataSetChanged()
    }

    /**
     * Does not redraw, so rows already bound keep icons and titles taken from the previous entity
     * until they bind again. Calling it before setData, or before the first bind, avoids this.
     */
    fun setShareEntity(mLocalShareEntity: LocalShareEntity?) {
        this.shareEntity = mLocalShareEntity
    }
}
