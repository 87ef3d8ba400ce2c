/*
 * Lists local songs for picking and returns the chosen song to ChooseMusicActivity's callBack.
 * When ForumPublishDataManager has no publishInitConfig, the song is passed back straight away.
 * Otherwise it is first uploaded with the Qiniu UploadManager, using a token fetched through
 * ToolService, and its fileUrl is set from the upload reply. In both paths the song is saved to
 * DiscoverViewStateManager, ChooseMusicActivity is finished through the activity stack, and then
 * this screen closes. onResume requests a media scan each time the screen resumes.
 */
package com.talvaza.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.js.UploadTokenEntity
import com.talvaza.forum.newforum.adapter.ChooseMusicAdapter
import com.talvaza.forum.newforum.utils.ForumPublishDataManager
import com.wangjing.dbhelper.model.SongEntity
import kotlinx.android.synthetic.main.activity_local_musics.*
import lib.forum.app.util.ActivityStackManager
import app.common2.ThreadHelper as AppExecutor
import app.common2.MediaLauncher
import app.network.api.ToolService
import app.forum.core.manager.DiscoverViewStateManager
import app.user.UserManager
import app.network.RetrofitClient
import retrofit2.Call
import java.util.Date

class LocalMusicsActivity : BaseActivity() {
    /**
     * Set in initView, which init calls; because it is lateinit, using it before init would throw.
     */
    private lateinit var adapter: ChooseMusicAdapter

    private fun initListeners() {
        tv_finish.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        rlv_local_music.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        adapter = ChooseMusicAdapter(mContext)
        rlv_local_music.adapter = adapter
        // Loads the songs right after the adapter is attached, so the list is filled on first
        // display.
        adapter.updateLocalSongs()
        adapter.setMusicLisener(object : ChooseMusicAdapter.MusicChoosedListener {
            override fun musicChoose(songEntity: SongEntity) {
                // A null publishInitConfig means there is no qiniu_prefix to build a URL from, so
                // the local song is returned without an upload and without setting fileUrl.
                if (ForumPublishDataManager.getInstance().publishInitConfig == null) {
                    ChooseMusicActivity.Instance.callBack?.getData(songEntity)
                    DiscoverViewStateManager.saveSong(songEntity)
                    // Closes the picker screen, then this screen, so both picking screens go away
                    // together.
                    ActivityStackManager.getInstance().finishActivity(
                        ChooseMusicActivity::class.java
                    )
                    finish()
                } else {
                    uploadMusic(songEntity)
                }
            }
        })
    }

    /**
     * Fetches an upload token, then uploads the song file. The progress dialog stays up until the
     * token call fails, returns another ret, or the upload completes.
     */
    private fun uploadMusic(songEntity: SongEntity) {
        //显示正在加载dialog
        val pd = ProgressDialog(mContext)
        pd.setMessage("正在加载...")
        // Cancelable, so the user can dismiss the dialog while the network calls are pending.
        pd.setCancelable(true)
        pd.show()
        val configuration = Configuration.Builder()
            .connectTimeout(30)
            .responseTimeout(120)
            .zone(MediaLauncher.storageZone())
            .build()
        // A new UploadManager is built for each upload and is captured by the token callback
        // below.
        val uploadManager = UploadManager(configuration)
        val apiServer = RetrofitClient.getInstance().create(ToolService::class.java)
        apiServer.getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, "" + MediaLauncher.TOKEN_TYPE_IMAGE, MediaLauncher.UPLOAD_TOKEN_EXTRA)
            .enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                override fun onFail(
                    call: Call<BaseEntity<UploadTokenEntity.Data>>?,
                    t: Throwable?,
                    httpCode: Int
                ) {
                    pd.dismiss()
                }

                override fun onOtherRet(response: BaseEntity<UploadTokenEntity.Data>?, ret: Int) {
                    pd.dismiss()
                }

                @SuppressLint("SimpleDateFormat")
                override fun onSuc(response: BaseEntity<UploadTokenEntity.Data>?) {
                    // A null body returns without dismissing the dialog, and a ret other than 0
                    // skips the upload. In both cases only the user can cancel the dialog.
                    if(response==null){
                        return
                    }
                    if(response.ret==0){
                        // The token is read from the img field and prefixed with an empty string,
                        // so a null field becomes the text null instead of throwing.
                        val token: String = "" + response.data.img
                        // 上传图片
                        val upIconFile = java.io.File(songEntity.filePath)
                        val fileFormat = java.text.SimpleDateFormat("yyyyMMdd")
                        val format = fileFormat.format(Date())
                        // The key is the yyyyMMdd day, the user id and the current millis, joined
                        // by underscores and ending in .mp3. For example, user 42 at millis 1700
                        // gives the eight-digit day followed by _42_1700.mp3. The millis part
                        // keeps keys distinct for one user on one day.
                        val key =
                            format + "_" + UserManager.getInstance().userId + "_" + System.currentTimeMillis() + ".mp3"
                        // Uploads from the file path under that key; the final null passes no
                        // upload options.
                        uploadManager.put(
                            songEntity.filePath,
                            key,
                            token,
                            UpCompletionHandler { key1, info, res -> //res包含hash、key等信息，具体字段取决于上传策略的设置
                                AppExecutor.getInstance().post(Runnable {
                                    pd.dismiss()
                                    // Only a successful upload returns the song. A failed one
                                    // shows a toast and leaves this screen open for another
                                    // choice.
                                    if (info!!.isOK()) {
                                        try {
                                            // The URL is qiniu_prefix plus the name field of the
                                            // upload reply. JSONObject get throws if name is
                                            // absent, and the catch below absorbs that, so nothing
                                            // is returned and the screen stays open.
                                            songEntity.fileUrl=ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix + info.response["name"]
                                            ChooseMusicActivity.Instance.callBack?.getData(songEntity)
                                            DiscoverViewStateManager.saveSong(songEntity)
                                            ActivityStackManager.getInstance().finishActivity(
                                                ChooseMusicActivity::class.java
                                            )
                                            finish()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        showToast("文件上传失败")
                                    }
                                })
                            },
                            null
                        )
                    }
                }

                override fun onAfter() {
                }
            })
    }

    /**
     * Overrides the base theme hook with no action.
     */
    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_local_musics)
        initView()
        initListeners()
    }

    override fun onResume() {
        // On every resume, before the base onResume runs, asks the media scanner to scan the
        // external storage root. No mime types or completion listener are passed.
        MediaScannerConnection.scanFile(
            this.mContext, arrayOf(Environment.getExternalStorageDirectory().absolutePath),
            null,
            null
        )
        super.onResume()
    }

    /**
     * Starts this screen with no extras; the chosen song leaves through ChooseMusicActivity's
     * static callBack, not through a result intent.
     */
    companion object Instance {
        @JvmStatic
        fun navToActivity(context: android.content.Context) {
            val intent=Intent(context,LocalMusicsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
