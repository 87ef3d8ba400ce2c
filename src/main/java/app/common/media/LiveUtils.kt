/*
 * Gathers the live-streaming helpers of a forum app, used from screens that start or host a live
 * broadcast. Starting a live runs from requestLivePermissions, which sends a logged-out user to
 * login. Otherwise it asks through AndPermission for storage, camera and audio access, explaining
 * or routing to settings through the dialog helpers. Once granted, startLive fetches push-stream
 * data and branches by the returned status into a message dialog, a service dialog or
 * StartLiveActivity. The rest build intents, show and cancel the ongoing live notification under
 * the shared id 999, and push barrage and leaderboard entries into their adapters on the UI
 * thread.
 */
package app.common.media

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.qq.e.R
import com.talvaza.forum.MyApplication
import com.talvaza.forum.activity.Chat.ChatActivity
import com.talvaza.forum.activity.LoginActivity
import com.talvaza.forum.activity.My.CropImageActivity
import com.talvaza.forum.activity.adapter.LeaderboardAdapter
import com.talvaza.forum.activity.adapter.LiveBarrageAdapter
import com.talvaza.forum.activity.live.StartLiveActivity
import com.talvaza.forum.activity.photo.PhotoActivity
import com.talvaza.forum.activity.publish.camera.CameraConfig
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.gift.GiftDisplayEntity
import com.talvaza.forum.entity.live.LiveBarrageEntity
import com.talvaza.forum.entity.live.LiveEntity
import com.talvaza.forum.entity.live.userBean

import app.common2.FilePathUtils2
import app.common2.ImageUtil
import app.common2.InitDataManager
import app.common2.NavigationUtils
import app.network.api.LiveApi
import app.ui.ConfirmDialog
import app.ui.MessageDialog
import app.user.UserManager

import app.network.RetrofitClient
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.RequestExecutor

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import retrofit2.Call

object LiveUtils {

    /**
     * Callback that playScaleAnimation fires once the scale animation reaches its end.
     */
    interface AnimationEndCallback {
        fun onFinish()
    }

    /**
     * Settings dialog shared across calls to showSettingsDialog; its dismiss listener sets it back
     * to null.
     */
    private var dialog: AlertDialog? = null

    /**
     * Reified inline extension, so a call such as launchActivity<PhotoActivity>(extras) builds the
     * explicit intent from the type argument and copies the bundle's extras only when one is
     * given.
     */
    inline fun <reified T : Activity> Activity.launchActivity(bundle: Bundle? = null) {
        val intent = Intent(this, T::class.java)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        this.startActivity(intent)
    }

    /**
     * Scale Animation
     */
    fun playScaleAnimation(tv: View, time: Long, animationEndListener: AnimationEndCallback) {
        // Grows the view from half to double its size on both axes, pivoting on its own center
        // (0.5 of its width and height).
        val animation = ScaleAnimation(0.5f, 2f, 0.5f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = time.toLong()//设置动画持续时间
        tv.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationStart(p0: Animation?) {
            }

            // The caller learns of completion only here; repeat and start events are ignored.
            override fun onAnimationEnd(p0: Animation?) {
                animationEndListener.onFinish()
            }
        })
    }

    /**
     * Opens a chat with the admin account from InitDataManager, started from the current top
     * activity rather than the passed context; does nothing when the admin uid is 0 or below.
     */
    fun openChat(mContext: Context) {
        val context = AppContext.getTopActivity()

        val g1 = InitDataManager.getInstance().adminUid
        if (g1 > 0) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("uid", g1.toString())
            intent.putExtra("nickname", InitDataManager.getInstance().adminUsername)
            intent.putExtra("headimagename", InitDataManager.getInstance().adminIcon)
            context.startActivity(intent)
        }
    }

    /**
     * 取消通知
     */
    fun cancelNotification(mContext: Context) {
        val notificationManager = mContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 999 is the same id that showLiveNotification posts with, so this removes the ongoing
        // live notification.
        notificationManager.cancel(999)
    }


    /**
     * 创建弹幕数据
     */
    fun createBarrageList(id: Int?, roomId: String?, username: String?, level: String?, content: String?, giftNum: String?, giftUrl: String?): MutableList<LiveBarrageEntity> {
        // The level is kept only if it contains "LV" or "lv", otherwise passed as null: "LV5" and
        // "lv5" pass, while "Lv5" or "5" become null. The second constructor argument is always
        // null.
        val entity = LiveBarrageEntity(id, null, roomId, if (level != null && (level.contains("LV") || level.contains("lv"))) level else null, username, content, giftNum, giftUrl)
        // Wrapped in a one-item list, the form that updateBarrage takes.
        val list = ArrayList<LiveBarrageEntity>()
        list.add(entity)
        return list
    }


    fun createPhotoIntent(mContext: Context): Intent {
        // Clears the app-wide selected-image list first, so selections from an earlier pick do not
        // carry into this one.
        MyApplication.getmSeletedImg().clear()
        val intent = Intent(mContext, PhotoActivity::class.java)
        intent.putExtra("show_take_photo", true)
        intent.putExtra("ONLY_FOR_PATH", true)
        intent.putExtra("from_type", CameraConfig.CAMERA_USE_MODE.DEFAULT)
        // Limits the picker to a single photo, with the camera option shown and only the path
        // returned.
        intent.putExtra("PHOTO_NUM", 1)
        return intent
    }


    /**
     * 请求发布直播的按钮
     * 申请权限 Permissions.WRITE_EXTERNAL_STORAGE
     */
    fun requestLivePermissions(mContext: Context) {
        // Only a logged-in user reaches the permission request; otherwise the top activity opens
        // LoginActivity and nothing else happens.
        val userManager = UserManager.getInstance()
        if (userManager.isLoggedIn) {
            val permissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
            // The first callback shows the permission dialog with its executor and the second
            // starts the live. The third shows the settings dialog only when hasAlwaysDeniedPermission returns true
            // for the given list.
            AndPermission.with(mContext).runtime().permission(permissions)
                    .rationale { _: Context?, data: MutableList<String>?, executor: RequestExecutor? ->
                        showPermissionDialog(executor, mContext)
                    }
                    .onGranted { permissions: MutableList<String>? -> startLive(mContext) }
                    .onDenied { permissions: MutableList<String>? ->
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            //未授权，显示提示，并跳转至授权界面
                            showSettingsDialog(mContext)
                        }
                    }
                    .start()
        } else {
            val context = AppContext.getTopActivity()
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * 创建封面剪切功能
     */
    fun createCropIntent(uri: Uri, context: Context): Intent {
        // Resolves the content URI to a file path so the EXIF rotation can be read from it.
        val mImagePath = FilePathUtils2.getPath(context, uri)
        val exifDegree = ImageUtil.getRotationAngle(mImagePath)
        // When the photo carries an EXIF rotation, it is decoded at most about screen size,
        // rotated upright and written back over the same file as quality-100 JPEG.
        // CropImageActivity then gets an upright image at the unchanged path. A missing file only
        // prints the stack trace and the intent is still returned.
        if (exifDegree != 0) {
            val file = File(mImagePath)

            val bitmap = ImageUtil.decodeSampledBitmap(mImagePath, NavigationUtils.getScreenWidthPx(context), NavigationUtils.getScreenHeightPx(context))
            val newBitmap = ImageUtil.rotateBitmap(bitmap, exifDegree)
            try {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, FileOutputStream(file))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

        }

        val intent = Intent(context, CropImageActivity::class.java)
        intent.putExtra("path", mImagePath)
        // The "livecover" value tells the crop screen which kind of crop this is.
        intent.putExtra("isPhoto", "livecover")
        return intent
    }

    /**
     * Checks operation permission
     */
    fun isOpAllowed(mContext: Context): Boolean {
        // Looks up checkOpNoThrow by reflection and calls it with op code 10021, the app's uid and
        // package name.
        val appOpsManager = mContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = appOpsManager.javaClass
                    .getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
            val invoke = method.invoke(appOpsManager, 10021, Process.myUid(), mContext.packageName) as Int
            // A zero result is treated as allowed and any other value as not allowed.
            return if (invoke != 0) {
                //用户未手动授予权限
                false
            } else {
                //已经授权了
                true
            }

        } catch (e: Exception) {
            // If the reflective lookup or call throws, the failure is only logged and the method
            // falls through to return true.
            Logger.d("not support")
        }

        return true
    }


    fun isNotEmpty(tv: String?): Boolean {
        return !TextUtils.isEmpty(tv)
    }

    /**
     * 请求推流地址并跳转开始直播页面
     */
    fun startLive(mContext: Context) {
        // The spinner and every dialog or screen that follows are bound to the current top
        // activity, not to mContext.
        val activity: Activity = AppContext.getTopActivity()
        val progressDialog = ProgressDialog(activity)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setMessage("请稍后...")
        progressDialog.show()

        // The live request is sent to LiveApiUrls.liveViewUrl, and its result decides which screen
        // the user sees next.
        RetrofitClient.getInstance()
                .create(LiveApi::class.java)
                .requestLive(LiveApiUrls.liveViewUrl)
                .enqueue(object : QfCallback<BaseEntity<LiveEntity>>() {


                    // Other return codes get no handling here, and neither do failures in onFail
                    // below; the user sees only the spinner closing.
                    override fun onOtherRet(response: BaseEntity<LiveEntity>?, ret: Int) {}

                    override fun onSuc(response: BaseEntity<LiveEntity>?) {
                        val status = response?.data?.status
                        // Status 1 shows the server message in a plain dialog; 2 and 3 open the
                        // service dialog with that status as its type and the returned permission
                        // URL. Any other status, null included, starts the live screen.
                        when (status) {
                            1 -> {
                                // A missing message becomes the empty string before it is shown.
                                val tip = (if (response?.data?.message == null) "" else response.data!!.message)!!
                                showMessageDialog(activity, tip)
                            }
                            2 -> {
                                val tip = if (response?.data?.message == null) "" else response.data!!.message
                                val permission = if (response?.data?.permission == null) "" else response.data!!.permission
                                LiveUtils.showServiceDialog(activity, tip!!, 2, permission)
                            }
                            3 -> {
                                val tip = if (response?.data?.message == null) "" else response.data!!.message
                                val permission = if (response?.data?.permission == null) "" else response.data!!.permission
                                LiveUtils.showServiceDialog(activity, tip!!, 3, permission)
                            }
                            else -> {
                                // The live object, its own status, the push-stream address and its
                                // expiry are passed as extras for StartLiveActivity to read.
                                val liveStatus = response?.data?.live?.data?.status
                                val intent = Intent(activity, StartLiveActivity::class.java)
                                intent.putExtra("live", response?.data?.live)
                                intent.putExtra("status", liveStatus)
                                intent.putExtra("push_stream", response?.data?.push_stream)
                                intent.putExtra("expireTime", response?.data?.push_stream_expire)
                                activity.startActivity(intent)
                            }
                        }
                    }

                    override fun onFail(call: Call<BaseEntity<LiveEntity>>?, t: Throwable?, httpCode: Int) {
                    }

                    // The progress dialog is dismissed only here, so whether it closes after a
                    // success or failure rests on QfCallback calling onAfter.
                    override fun onAfter() {
                        progressDialog.dismiss()
                    }
                })
    }


    /**
     * @desc：开始直播通知
     */
    fun showLiveNotification(mContext: Context) {
        try {
            val intent = Intent(mContext, StartLiveActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // FLAG_UPDATE_CURRENT makes a repeat call reuse the pending intent with request code
            // 900, updating its extras instead of adding a second one.
            val pi = PendingIntent.getActivity(mContext, 900, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification: Notification
            // From Android O a notification must name a channel, so the "living" channel is
            // created before posting; creating an existing channel again is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = Notification.Builder(mContext).setChannelId("living")
                        .setSmallIcon(com.talvaza.forum.R.mipmap.ic_launcher)
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mContext.getString(R.string.app_name) + "正在直播中")
                        .setContentIntent(pi)
                        .build()
                // Setting the flag replaces the builder's flags, leaving the notification ongoing
                // so the user cannot swipe it away; only cancelNotification removes it.
                notification.flags = Notification.FLAG_ONGOING_EVENT
                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel = NotificationChannel("living", "直播通知", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(notificationChannel)
                // Posts under id 999, so a repeat call replaces the earlier live notification
                // instead of adding another.
                notificationManager.notify(999, notification)
            } else {
                notification = Notification.Builder(mContext)
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mContext.getString(R.string.app_name) + "正在直播中")
                        .setSmallIcon(com.talvaza.forum.R.mipmap.ic_launcher)
                        .setContentIntent(pi)
                        .build()
                notification.flags = Notification.FLAG_ONGOING_EVENT
                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.notify(999, notification)

            }

        } catch (e: Exception) {
            // Any failure while building or posting is printed and swallowed, so starting the live
            // is never stopped by the notification.
            e.printStackTrace()
        }

    }

    /**
     * 显示去设置开启权限dialog
     */
    fun showSettingsDialog(mContext: Context) {
        // Built once and kept in the object, so later calls reuse it while the same activity is
        // on top; otherwise it is built again for the current top activity.
        if (dialog == null || dialog?.ownerActivity != AppContext.getTopActivity()) {
            // The dialog is tied to this activity through setOwnerActivity, which the check above
            // compares against the top activity.
            val activity = AppContext.getTopActivity()
            dialog = AlertDialog.Builder(activity, com.talvaza.forum.R.style.Translucent_NoTitle)
                    .setMessage("开始直播需要存储，相机，录音权限,请至设置->应用->" + activity.getString(R.string.app_name) + "中开启相应权限")
                    .setCancelable(false)
                    .setPositiveButton("去设置") { dialogInterface, _ ->
                        dialogInterface?.dismiss()
                        // Opens the app's system settings page through AndPermission, with request
                        // code 100.
                        AndPermission.with(activity).runtime().setting().start(100)

                    }
                    .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface?.dismiss() }
                    .setOnDismissListener { dialog = null }
                    .create()
            dialog?.setOwnerActivity(activity)
        }

        // A dialog that is already showing is shown again rather than stacked.
        dialog?.show()
    }

    /**
     * 显示联系客服/申请权限dialog
     */
    fun showServiceDialog(mContext: Context, message: String, type: Int, url: String?) {
        // Type 2 labels the buttons for applying for permission and contacting service; any other
        // type offers contacting service or cancelling.
        val activity: Activity = AppContext.getTopActivity()
        val save: String
        val cancel: String
        if (type == 2) {
            save = "申请权限"
            cancel = "联系客服"
        } else {
            save = "联系客服"
            cancel = "取消"
        }
        val confirmDialog: ConfirmDialog = ConfirmDialog(activity)
        confirmDialog.setContent(message, save, cancel)
        confirmDialog.messageView.setTextColor(ContextCompat.getColor(activity, com.easemob.R.color.black))
        confirmDialog.primaryButton.setTextColor(ContextCompat.getColor(activity, com.easemob.R.color.color_account_dialog_confirm))
        // The primary button always closes the dialog, and opens the admin chat only for type 2.
        confirmDialog.primaryButton.setOnClickListener {
            confirmDialog.dismiss()
            if (type == 2) {
                openChat(activity)
            }
        }
        confirmDialog.secondaryButton.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        confirmDialog.secondaryButton.setTextColor(ContextCompat.getColor(activity, com.easemob.R.color.color_account_dialog_confirm))
        // For type 2 the secondary button opens the permission URL with login, a null URL becoming
        // the empty string. For other types it opens the admin chat itself, and only when the
        // admin uid is above 0.
        confirmDialog.secondaryButton.setOnClickListener {
            confirmDialog.dismiss()
            if (type == 2) {
                NavigationUtils.openUrlWithLogin(activity, url ?: "", false)
            } else {
                val g1 = InitDataManager.getInstance().adminUid
                if (g1 > 0) {
                    val intent = Intent(activity, ChatActivity::class.java)
                    intent.putExtra("uid", g1.toString())
                    intent.putExtra("nickname", InitDataManager.getInstance().adminUsername)
                    intent.putExtra("headimagename", InitDataManager.getInstance().adminIcon)
                    activity.startActivity(intent)
                }
            }
        }


    }

    fun showGiftDialog(avatar: String?, giftName: String?, userName: String?, giftCover: String?, giftCount: Int?, fm: FragmentManager) {
        val entity = GiftDisplayEntity()
        entity.avatar = avatar
        entity.giftName = giftName
        entity.userName = userName
        entity.giftCover = giftCover
        // A null gift count is shown as 0.
        entity.giftCount = giftCount ?: 0
        app.ui.dialog.gift.GiftDisplayManager.getInstance().show(entity, fm)
    }

    fun showMessageDialog(mContext: Context, message: String) {
        // The dialog attaches to the top activity, not to the passed context, and cannot be
        // cancelled by back or outside taps.
        val activity: Activity = AppContext.getTopActivity()
        val messageDialog = MessageDialog(activity)
        messageDialog.setContent("", message, "好的")
        messageDialog.setCancelable(false)
        messageDialog.show()
        messageDialog.confirmButton.setOnClickListener {
            messageDialog.dismiss()
        }
    }


    fun showPermissionDialog(executor: RequestExecutor?, mContext: Context) {
        val activity = AppContext.getTopActivity()
        // Rationale dialog for requestLivePermissions: confirm lets the held permission request go
        // on, cancel stops it, and both then close the dialog.
        val permissionDialog = AlertDialog.Builder(activity, com.talvaza.forum.R.style.Translucent_NoTitle)
                .setMessage("开始直播需要存储，相机，录音权限")
                .setCancelable(false)
                .setPositiveButton("确定") { dialogInterface, _ ->
                    executor?.execute()
                    dialogInterface?.dismiss()
                }
                .setNegativeButton("取消") { dialogInterface, _ ->
                    executor?.cancel()
                    dialogInterface?.dismiss()
                }
                .create()
        permissionDialog.show()
    }


    /**
     * 显示礼物弹幕，聊天弹幕
     */

    fun updateBarrage(mActivity: Activity, data: MutableList<LiveBarrageEntity>, barrageAdapter: LiveBarrageAdapter?,
                      rv: RecyclerView, mHandler: Handler?) {
        // Adapter and RecyclerView changes must happen on the main thread, so all the work is
        // posted through runOnUiThread.
        mActivity.runOnUiThread(object : Runnable {
            override fun run() {
                if (barrageAdapter != null && barrageAdapter.barrages != null) {
                    val list = barrageAdapter.barrages
                    // With an empty current list, the new data replaces it and the view jumps
                    // straight to the last row with no delay.
                    if (list != null && list.size == 0) {
                        barrageAdapter.barrages = data
                        rv.scrollToPosition((barrageAdapter.barrages?.size ?: 0) - 1)
                        return
                    }
                    // Otherwise the entries are appended and the scroll waits 500 ms, running only
                    // when a handler is given. With 3 rows and 2 added, it smooth-scrolls to
                    // position 4.
                    barrageAdapter.addBarrages(data)
                    mHandler?.postDelayed(object : Runnable {
                        override fun run() {
                            rv.smoothScrollToPosition((barrageAdapter.barrages?.size ?: 0) - 1)
                        }
                    }, 500)
                } else {
                    // With no adapter or no list, the data is set directly, or silently dropped
                    // when the adapter itself is null.
                    barrageAdapter?.barrages = data
                    rv.scrollToPosition((barrageAdapter?.barrages?.size ?: 0) - 1)
                }
            }
        })
    }

    /**
     * 排行榜更新
     */
    fun updateLeaderboard(mActivity: Activity, bean: userBean, giftUser: MutableMap<Int, Int>, leaderboardAdapter: LeaderboardAdapter?) {
        mActivity.runOnUiThread(object : Runnable {
            override fun run() {
                // giftUser stores each uid as both key and value, a null uid becoming -1, and the
                // value check makes a user enter the leaderboard only once.
                if (!giftUser.containsValue(bean.uid)) {
                    giftUser.put(bean.uid ?: -1, bean.uid ?: -1)
                    val list = when (val currentList = leaderboardAdapter?.users) {
                        null -> ArrayList<userBean>()
                        else -> currentList
                    }
                    // A new user goes in at the top, position 0, of the adapter's list, or of a
                    // fresh list when it has none, and the list is then assigned back to the
                    // adapter.
                    list.add(0, bean)
                    leaderboardAdapter?.users = list
                }
            }
        })
    }


}
