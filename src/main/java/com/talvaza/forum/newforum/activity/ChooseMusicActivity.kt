/*
 * Lets the user pick background music for a forum post and hands the chosen SongEntity back
 * through a static GetDataListener. navToActivity must run first: it fills the companion's isEdit,
 * callBack and shared songEntity, which init then reads to show the current track. Picking a song
 * from the history list either returns it straight away or, when ForumPublishDataManager holds a
 * publish config, first fetches an upload token, uploads the local file with the Qiniu
 * UploadManager and returns the song with its remote URL. Closing with the finish button returns
 * nothing.
 */
package com.talvaza.forum.newforum.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.js.UploadTokenEntity
import com.talvaza.forum.newforum.adapter.ChooseMusicAdapter
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.MusicModel
import com.talvaza.forum.newforum.utils.ForumPublishDataManager
import com.wangjing.dbhelper.model.SongEntity

import app.common2.MediaFileUtils
import app.common2.MediaLauncher
import shared.base.core.util.TaskExecutor
import app.network.api.ToolService
import app.user.UserManager
import app.network.RetrofitClient

import kotlinx.android.synthetic.main.activity_choose_music.*

import retrofit2.Call

import java.text.SimpleDateFormat
import java.util.Date

class ChooseMusicActivity:BaseActivity(), View.OnClickListener {
    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_choose_music)
        initView()
        initListeners()
    }

    private fun initListeners() {
        tv_finish.setOnClickListener(this)
        rl_cancel.setOnClickListener(this)
        tv_upload_music.setOnClickListener(this)
        // A picked song goes straight back only when no publish config is loaded; otherwise it is
        // uploaded first, because uploadMusic builds the remote URL from that config's
        // qiniu_prefix.
        adapter?.setMusicLisener(object :ChooseMusicAdapter.MusicChoosedListener{
            override fun musicChoose(song: SongEntity) {
                if(ForumPublishDataManager.getInstance().publishInitConfig == null) {
                    Instance.callBack?.getData(song)
                    finish()
                }else{
                    uploadMusic(song)
                }

            }
        })
    }
    /**
     * Null only until initView builds it; init calls initView before initListeners, so
     * setMusicLisener finds it set.
     */
    private var adapter: ChooseMusicAdapter? = null
    private fun initView() {
        // isEdit and songEntity come from the last navToActivity call, so the label shows the
        // track being edited.
        if(isEdit){
            changeMusicState(true)
        }else{
            changeMusicState(false)
        }
        rlv_history_music.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        adapter=ChooseMusicAdapter(mContext)
        rlv_history_music.adapter = adapter
        adapter?.updateHistroySongs()

    }
    /**
     * With no music the label shows a fixed placeholder and the cancel button becomes INVISIBLE,
     * so it keeps its layout space; otherwise the shared songEntity's title is shown with a music
     * icon.
     */
    private fun changeMusicState(hasMusic:Boolean){
        if(!hasMusic){
            tv_now_music.text="无音乐"
            tv_now_music.setCompoundDrawables(null,null,null,null)
            rl_cancel.visibility=View.INVISIBLE
        }else{
            tv_now_music.text= songEntity.title
            tv_now_music.setCompoundDrawables(mContext.resources.getDrawable(R.mipmap.music),null,null,null)
            rl_cancel.visibility=View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rl_cancel ->{
                // Only the on-screen state is reset; songEntity and callBack are left as they are.
                changeMusicState(false)
            }
            R.id.tv_finish ->{
                // Leaving this way never invokes callBack.
                onBackPressed()
            }
            R.id.tv_upload_music ->{
                LocalMusicsActivity.navToActivity(mContext)
            }
            else ->{

            }
        }
    }

    /**
     * Companion state lives as long as the process and is shared by every launch; each
     * navToActivity call overwrites callBack and isEdit.
     */
    companion object Instance{
        var isEdit = false
        var callBack: GetDataListener<SongEntity>? = null;
        /**
         * A single shared instance: navToActivity overwrites title and fileUrl only when model has
         * a url, so otherwise the values from an earlier call remain.
         */
        var songEntity = SongEntity();
        @JvmStatic
        fun navToActivity(context: Context,
                          isEdit: Boolean,
                          model: MusicModel?,
                          callback:GetDataListener<SongEntity>?) {

            val intent = Intent(context, ChooseMusicActivity::class.java)
            callBack = callback
            Instance.isEdit = isEdit
            if(model != null){
                if(model.url!=null){
                    // For an http(s) url the model's own name becomes the title; any other url is
                    // treated as a local path and titled by its file name without extension.
                    if(model.url!!.startsWith("http")){
                        songEntity.title=model.name
                    }else{
                        songEntity.title = MediaFileUtils.getFileNameWithoutExtension(java.io.File(model.url))
                    }
                    songEntity.fileUrl = model.url
                }
            }
            context.startActivity(intent)
        }
    }

    private fun uploadMusic(songEntity: SongEntity) {
        val dlg = ProgressDialog(mContext)
        dlg.setMessage("正在加载...")
        dlg.setCancelable(true)
        // setCancelable(true) lets the user dismiss the dialog, but nothing here cancels the token
        // request or the upload.
        dlg.show()


        //构建七牛上传配置-其中一行，连接和超时时间
        val config = Configuration.Builder().connectTimeout(30).responseTimeout(120).zone(MediaLauncher.storageZone()).build()
        // The token request below runs first, and uploadManager is used only inside its success
        // callback.
        val uploadManager = UploadManager(config)

        //获取七牛上传token
        val call = RetrofitClient.getInstance().create(ToolService::class.java).getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE,
                MediaLauncher.TOKEN_TYPE_IMAGE.toString(),
                MediaLauncher.UPLOAD_TOKEN_EXTRA)
        // The upload starts only after the token arrives; onOtherRet and onFail just close the
        // dialog and leave the activity open.
        call.enqueue(object : QfCallback<BaseEntity<UploadTokenEntity.Data?>?>() {
            @SuppressLint("SimpleDateFormat")
            override fun onSuc(response: BaseEntity<UploadTokenEntity.Data?>?) {
                if (response != null && response.ret == 0) {
                    // The token is read from the data's img field; appending an empty string turns
                    // a null img into the text "null" instead of throwing.
                    val token = response.data!!.img + ""
                    //生成上传后的文件key：日期_用户id_时间戳.mp3
                    val d = java.io.File(songEntity.filePath)
                    val sdf = SimpleDateFormat("yyyyMMdd")
                    val key: String
                    // Example: user id 7 and a clock of 1234 ms give <yyyyMMdd>_7_1234.mp3; the
                    // suffix is always .mp3, whatever the source file's extension.
                    val ctl = sdf.format(Date()) +
                            "_" + UserManager.getInstance().userId + "_" + System.currentTimeMillis() + ".mp3"

                    key = ctl

                    uploadManager.put(songEntity.filePath, key, token, UpCompletionHandler{ s, responseInfo, jsonObject ->
                        dlg.dismiss()
                        // The dialog is dismissed before this work is queued, so it closes whether
                        // or not the upload succeeded.
                        TaskExecutor.getInstance().execute(Runnable {
                            if (responseInfo.isOK) {
                                try {
                                    // Here songEntity is the picked song, not the companion's. The
                                    // remote URL is qiniu_prefix plus the response's "name" field;
                                    // if that field is missing, JSONObject.get throws, the catch
                                    // only prints the trace, and the activity stays open without
                                    // calling back.
                                    songEntity.fileUrl = ForumPublishDataManager.getInstance().publishInitConfig.qiniu_prefix.plus(responseInfo.response.get("name"))
                                    callBack?.getData(songEntity)
                                    finish()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // A failed upload keeps the activity open, so another song can be
                                // picked.
                                showToast("文件上传失败")
                            }
                        })

                    }, null)



                }
            }

            override fun onOtherRet(response: BaseEntity<UploadTokenEntity.Data?>?, ret: Int) {
                dlg.dismiss()
            }

            override fun onFail(call: Call<BaseEntity<UploadTokenEntity.Data?>?>?, t: Throwable?, httpCode: Int) {


                dlg.dismiss()
            }

            override fun onAfter() {}
        })
    }
}
