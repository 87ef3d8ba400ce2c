/*
 * Lets the user pick a file from the system picker, or edit an existing entry, choose a reward
 * cash tier and optionally rename it, then uploads the file to Qiniu storage and hands the updated
 * entity to a listener. Its state lives in the companion object, so navToActivity must set isEdit,
 * the entity and the callback before the activity starts. Control runs from init through initView
 * and initListeners to the picker. onActivityResult stores the chosen file, and the complete
 * button calls uploadAccessory. That method fetches an upload token, uploads the file, rewrites
 * the entity's url to the remote key, calls the listener and finishes.
 */
package com.talvaza.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.common2.FilePathUtils2 as FilePathUtils
import app.common2.FileUtils
import app.common2.SessionNavigator;
import app.common2.MediaLauncher
import app.common2.ThreadHelper
import app.network.RetrofitClient
import shared.toolkit.util.Logger
import app.network.api.ToolService
import app.user.UserManager
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.js.UploadTokenEntity
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.ForumItemEntity
import com.talvaza.forum.newforum.entity.RewardStepBean
import com.talvaza.forum.newforum.utils.ForumPublishDataManager
import com.talvaza.forum.newforum.widget.RewardDialog
import org.json.JSONObject
import retrofit2.Call
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 动态配件选择。
 * 图片，附件（文件）。
 * 跳转系统文件夹，选择文件
 */
class AccessorySelectActivity : BaseActivity() {
    /**
     * Created in initView. Both the visibility row and initView check it before use.
     */
    private var rewardDialog: RewardDialog? = null

    /**
     * The values are static, so they persist across activity instances until the next
     * navToActivity call replaces them.
     */
    companion object Instance {
        private var isEdit: Boolean = false
        private var forumItemEntity = ForumItemEntity()
        private var callBack: GetDataListener<ForumItemEntity>? = null

        fun getCallBack(): GetDataListener<ForumItemEntity>? {
            return callBack
        }

        fun setCallBack(listener: GetDataListener<ForumItemEntity>?) {
            callBack = listener
        }

        /**
         * The intent carries no extras. All inputs reach the new activity through the companion
         * fields set here.
         */
        @JvmStatic
        fun navToActivity(context: Context, isEdit: Boolean, forumItemEntity: ForumItemEntity, callback: GetDataListener<ForumItemEntity>?) {
            val intent = Intent(context, AccessorySelectActivity::class.java)
            this.isEdit = isEdit
            this.forumItemEntity = forumItemEntity
            setCallBack(callback)
            context.startActivity(intent)
        }

    }


    /**
     * The layout must be set before initView and initListeners look up views. Only new entries
     * open the picker straight away.
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_accessory_select)
        initView()
        initListeners()
        if (!isEdit) {
            goSystemFolder()
        }

    }

    private fun goSystemFolder() {
        val intent: Intent = SessionNavigator.createPickFileIntent("*/*")
        if (intent.resolveActivity(mContext.packageManager) != null) startActivityForResult(intent, 1002)

    }

    private fun initView() {
        var initConfig = ForumPublishDataManager.getInstance().publishInitConfig
        // In new mode the first tier is used as the default, so this list must have at least one
        // element.
        val rewardStep = initConfig.reward_step
        if (isEdit) {
            findViewById<EditText>(R.id.et_rename).setText(forumItemEntity.reName)
            findViewById<TextView>(R.id.tv_filename).text = forumItemEntity.content
            //设置默认现金
            for (rewardStepBean in rewardStep) {
                // Each tier is deselected first. Only tiers whose cash equals the entity's
                // reward_cash are marked, and the label shows the last match. If no tier matches,
                // the label keeps its layout text.
                rewardStepBean.isSelect = false
                if (forumItemEntity.reward_cash == rewardStepBean.cash) {
                    rewardStepBean.isSelect = true
                    findViewById<TextView>(R.id.tv_visibility).text = rewardStepBean.title
                }
            }
        } else {
            // New entries start on the first tier's cash and title.
            forumItemEntity.setReward_cash(rewardStep[0].cash)
            findViewById<TextView>(R.id.tv_visibility).text = rewardStep[0].title
        }
        rewardDialog = RewardDialog(this@AccessorySelectActivity)
        if (rewardDialog != null) {

            // A tier picked in the dialog updates both the entity's cash and the label. A null
            // pick is ignored.
            rewardDialog!!.setData(rewardStep, object : GetDataListener<RewardStepBean> {
                override fun getData(bean: RewardStepBean?) {
                    if (bean != null) {
                        forumItemEntity.setReward_cash(bean.cash)
                        findViewById<TextView>(R.id.tv_visibility).text = bean.title
                    }
                }
            })
        }
    }

    private fun initListeners() {
        //结束自己
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { onBackPressed() }
        findViewById<RelativeLayout>(R.id.rl_visibility).setOnClickListener {
            if (rewardDialog!=null)rewardDialog!!.show()
        }
        findViewById<LinearLayout>(R.id.ll_file).setOnClickListener { goSystemFolder() }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // The trimmed rename text is used only when it is non-empty. Otherwise the url and
            // reName set earlier are kept.
            var newName = ""
            newName += findViewById<EditText>(R.id.et_rename).text.toString().trim()
            if (newName.isNotEmpty()) {

                // The renamed file comes from the entity's current file path and the new name, and
                // its path becomes the upload url.
                var newFile = FileUtils.getRenamedFile(mContext, forumItemEntity.file?.path, newName)
                forumItemEntity.url = newFile.path
                forumItemEntity.reName = newName
            }

            // When a file is present, this runs after the rename step. The url then ends up as the
            // file's absolute path, and content becomes its name without the extension.
            forumItemEntity.file?.let {
                forumItemEntity.content = FileUtils.stripExtension(it.name)
                forumItemEntity.url = it.absolutePath
            }
            uploadAccessory(forumItemEntity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, whatever the request code, closes the activity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                if (data == null) finish()
                val picUri = data?.data

                val picPath: String?
                Logger.log("AccessorySelectActivity", "File Uri: $picUri")
                // Get the path
                picPath = FilePathUtils.getPath(this, picUri)
                Logger.log("AccessorySelectActivity", "File Path: $picPath")
                // A null or empty resolved path shows an unsupported-file toast and finishes. A
                // path whose file does not exist is still stored on the entity before finishing.
                if (!picPath.isNullOrEmpty()) {
                    var file = File(picPath)
                    forumItemEntity.file = file

                    if (file.exists()) {
                        findViewById<TextView>(R.id.tv_filename).text = if (file.name.isNotEmpty()) file.name else ""
                    } else {
                        finish()
                    }
                } else {
                    Toast.makeText(mContext, "暂不支持此文件", Toast.LENGTH_SHORT).show()
                    finish()
                }

            }
        } else {
            finish()
        }

        // The base class gets the result only after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun uploadAccessory(forumItemEntity: ForumItemEntity) {
        // The progress dialog is cancelable by the user. The token callbacks and the upload
        // completion dismiss it.
        val pro = ProgressDialog(mContext)
        pro.setMessage("正在加载...")
        pro.setCancelable(true)
        pro.show()
        // Timeouts are 30 for connecting and 120 for the server response. The upload zone comes
        // from MediaLauncher.
        val config = Configuration.Builder()
                .connectTimeout(30) // 连接超时
                .responseTimeout(120) // 服务器响应超时
                .zone(MediaLauncher.storageZone())
                .build()
        val uploadManager = UploadManager(config)
        val toolService = RetrofitClient.getInstance().create(ToolService::class.java)
        toolService.getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, MediaLauncher.TOKEN_TYPE_IMAGE.toString(), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                    // A failed token request only dismisses the dialog, with no message to the
                    // user.
                    override fun onFail(call: Call<BaseEntity<UploadTokenEntity.Data>>?, t: Throwable?, httpCode: Int) {
                        pro.dismiss()
                    }

                    override fun onOtherRet(response: BaseEntity<UploadTokenEntity.Data>?, ret: Int) {
                        pro.dismiss()
                    }

                    @SuppressLint("SimpleDateFormat")
                    override fun onSuc(response: BaseEntity<UploadTokenEntity.Data>?) {
                        if (response != null) {
                            // Only ret 0 continues to the upload.
                            if (response.ret == 0) {
                                val token = "" + response.data.img

                                val sdf = SimpleDateFormat("yyyyMMdd")

                                val filepath = File(forumItemEntity.url)

                                val format = sdf.format(Date())
                                // With user id 42 and file a.pdf, the key is
                                // "<yyyyMMdd>_42_<millis>a.pdf", with no separator between the
                                // millisecond count and the file name.
                                val key = "$format" + "_" + UserManager.getInstance().userId + "_" + System.currentTimeMillis() + filepath.name
                                // The local file at the entity's url is uploaded under the key
                                // built above. The completion is posted through ThreadHelper
                                // before it touches the dialog or the activity.
                                uploadManager.put(forumItemEntity.url, key, token, object : UpCompletionHandler {
                                    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                                        ThreadHelper.getInstance().post {
                                            if (info!!.isOK) {
                                                try {
                                                    // The local path is replaced with the configured
                                                    // qiniu_prefix plus the key. The listener then
                                                    // receives the entity, and the activity finishes.
                                                    forumItemEntity.url = ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + key
                                                    //回调此对象并finish
                                                    if (callBack != null) {
                                                        callBack!!.getData(forumItemEntity)
                                                    }
                                                    finish()
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            } else {
                                                // On an upload error the activity stays open, so the
                                                // user can try again. The dialog is dismissed in
                                                // both branches.
                                                showToast("文件上传失败")
                                            }
                                            pro.dismiss()
                                        }
                                    }
                                }, null)


                            }
                        }
                    }

                    override fun onAfter() {
                    }

                })
    }

    /**
     * Left empty, so this activity applies no theme of its own here.
     */
    override fun setAppTheme() {
        
    }


}
